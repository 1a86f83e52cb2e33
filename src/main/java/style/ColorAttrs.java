package style;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ColorAttrs {
    public static final int COUI_COLOR_ATTR_BACKGROUND_SECONDARY = R.attr.tm_coui_color_attr_background_secondary;
    /** A summary's colour: the theme's secondary text colour (the kit's attribute is in no theme here). */
    public static final int COUI_COLOR_ATTR_SUMMARY = android.R.attr.textColorSecondary;
    public static final int colorBackground = R.attr.tm_color_background;
    public static final int colorEditNavigationBar = R.attr.tm_color_edit_navigation_bar;
    public static final int colorNavigationBar = R.attr.tm_color_navigation_bar;

    private ColorAttrs() {
    }
}
