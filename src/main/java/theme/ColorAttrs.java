/*
 * Gives theme colour attributes, copied from R.attr. Each value is an attribute id that must be
 * resolved against the current theme, for example with Theme.resolveAttribute, and is not a colour
 * itself.
 */
package theme;

import com.coloros.melrelio.R;

/**
 * The attr resources the code names through this holder.
 */
public final class ColorAttrs {
    private ColorAttrs() {
    }

    public static final int BG_BOTTOM_MENUBAR = R.attr.BG_BOTTOM_MENUBAR;
    public static final int cardBackgroundColor = R.attr.cardBackgroundColor;
    public static final int circleColor = R.attr.circleColor;
    public static final int couiColorSecondNeutral = R.attr.couiColorSecondNeutral;
    public static final int couiColorTextPrimary = R.attr.couiColorTextPrimary;
    /**
     * earlierDateColor, laterDateColor and todayDateColor are three separate attributes, one for
     * each date state.
     */
    public static final int earlierDateColor = R.attr.earlierDateColor;
    public static final int ft_color_primary = R.attr.ft_color_primary;
    public static final int ft_color_secondary = R.attr.ft_color_secondary;
    public static final int laterDateColor = R.attr.laterDateColor;
    public static final int navBarColor = R.attr.navBarColor;
    public static final int navColor = R.attr.navColor;
    public static final int panelBackgroundColor = R.attr.panelBackgroundColor;
    public static final int todayDateColor = R.attr.todayDateColor;
}
