package attrs;

/**
 * Theme colour attributes that the invite dialogs read, as R ids.
 */
public final class ColorAttrs {
    public static final int backgroundColorAttr = android.R.attr.colorBackground;

    private ColorAttrs() {
    }
}
