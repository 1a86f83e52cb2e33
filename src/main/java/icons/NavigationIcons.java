package icons;

/**
 * Toolbar navigation icons, as R ids.
 */
public final class NavigationIcons {
    public static final int back = androidx.appcompat.R.drawable.abc_ic_ab_back_material;

    private NavigationIcons() {
    }
}
