/*
 * Names the color resources of the bars, navigation menu, statement link, switch labels and
 * toolbar title. Each field holds one R.color value under the resource's own name.
 */
package res;

import com.coloros.melrelio.R;

/**
 * The color resources the code names through this holder.
 */
public final class ColorRes2 {
    /**
     * Private constructor: only the static fields are used.
     */
    private ColorRes2() {
    }

    public static final int bottom_bar_background = R.color.bottom_bar_background;
    public static final int navigation_bar_color = R.color.navigation_bar_color;
    public static final int navigation_menu_text_color = R.color.navigation_menu_text_color;
    public static final int statement_link_color = R.color.statement_link_color;
    public static final int switch_name_color = R.color.switch_name_color;
    public static final int switch_name_disable_color = R.color.switch_name_disable_color;
    public static final int title_bar_background = R.color.title_bar_background;
    public static final int toolbar_title = R.color.toolbar_title;
}
