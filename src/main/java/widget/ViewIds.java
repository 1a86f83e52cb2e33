package widget;

/**
 * Views of the invite dialogs (the alert dialog's panel and the two invite ways), as R ids.
 */
public final class ViewIds {
    public static final int dialogPanel = androidx.appcompat.R.id.parentPanel;
    public static final int firstLayout = com.coloros.melrelio.R.id.first_layout;
    public static final int secondLayout = com.coloros.melrelio.R.id.second_layout;

    private ViewIds() {
    }
}
