/*
 * Holds the theme attribute ids read by the invite dialogs and the time-management screens. An
 * attribute id is not a colour: a caller resolves it against the current theme to get the value,
 * so the result follows the active theme. It shares its simple name with attr.ColorAttrs.
 */
package attrs;

import com.coloros.melrelio.R;

/**
 * Theme colour attributes that the invite dialogs and the time-management screens read, as R ids.
 */
public final class ColorAttrs {
    /**
     * This one is the platform's android.R.attr.colorBackground, not an app attribute, and it
     * differs from colorBackground below, which points at the app's tm_color_background.
     */
    public static final int backgroundColorAttr = android.R.attr.colorBackground;
    public static final int appBarBackground = R.attr.tm_app_bar_background;
    public static final int backgroundColor = R.attr.tm_background_color;
    public static final int chartColorSecondary = R.attr.tm_chart_color_secondary;
    public static final int colorBackground = R.attr.tm_color_background;
    public static final int disabledTextColor = R.attr.tm_disabled_text_color;
    public static final int dividerColor = R.attr.tm_divider_color;
    public static final int enabledTextColor = R.attr.tm_enabled_text_color;
    /**
     * end points at R.attr.tm_end; its type is whatever the app's attribute declares.
     */
    public static final int end = R.attr.tm_end;
    public static final int windowBackground = R.attr.tm_window_background;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private ColorAttrs() {
    }
}
