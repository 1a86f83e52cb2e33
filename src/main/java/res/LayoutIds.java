/*
 * Names layout resources for the time-usage lists, charts, pickers, bottom bars and search panel,
 * and for the start-share screen. Each field holds one R.layout value.
 */
package res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class LayoutIds {
    /**
     * appUsage is the only field here not named exactly as its resource, app_usage.
     */
    public static final int appUsage = R.layout.app_usage;
    public static final int label = R.layout.label;
    public static final int layout_phone_limit_picker = R.layout.layout_phone_limit_picker;
    /**
     * layout_picker_bottombar and layout_recycler_bottombar are separate layouts, so a picker and
     * a list each get their own bottom bar.
     */
    public static final int layout_picker_bottombar = R.layout.layout_picker_bottombar;
    public static final int layout_recycler_bottombar = R.layout.layout_recycler_bottombar;
    public static final int listitem_chart_view = R.layout.listitem_chart_view;
    public static final int listitem_limited_app = R.layout.listitem_limited_app;
    public static final int rv_item_time_usage_item = R.layout.rv_item_time_usage_item;
    public static final int layout_usage_chart_with_mark = R.layout.layout_usage_chart_with_mark;
    public static final int search_result_panel = R.layout.search_result_panel;


    private LayoutIds() {
    }
    /**
     * The start-share layouts are declared after the constructor. Declaration order does not
     * matter for static final ints.
     */
    public static final int activity_start_share = R.layout.activity_start_share;
    public static final int contact_list_item = R.layout.contact_list_item;
    public static final int start_share_dialog = R.layout.start_share_dialog;
}
