/*
 * Each field keeps its R.layout name, so the time-limit and usage screens inflate their layouts
 * through this class. The values are layout resource ids for inflating, not views.
 */
package r6;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class LayoutIds {
    public static final int layout_card_divider = R.layout.layout_card_divider;
    /**
     * The activity_ layouts, one per screen: app limit, phone limit, usage and usage list.
     */
    public static final int activity_applimit = R.layout.activity_applimit;
    public static final int activity_phone_limit = R.layout.activity_phone_limit;
    public static final int activity_usage = R.layout.activity_usage;
    public static final int activity_usage_list = R.layout.activity_usage_list;
    public static final int fragment_phone_limit = R.layout.fragment_phone_limit;
    public static final int fragment_usage_list = R.layout.fragment_usage_list;
    /**
     * Layouts inflated inside those screens: the disabled-time edit dialog, the phone-limit
     * footer, item and picker, and the two bottom bars.
     */
    public static final int layout_disabled_time_edit_dialog = R.layout.layout_disabled_time_edit_dialog;
    public static final int layout_phone_limit_footer = R.layout.layout_phone_limit_footer;
    public static final int layout_phone_limit_item = R.layout.layout_phone_limit_item;
    public static final int layout_phone_limit_picker = R.layout.layout_phone_limit_picker;
    public static final int layout_picker_bottombar = R.layout.layout_picker_bottombar;
    public static final int layout_recycler_bottombar = R.layout.layout_recycler_bottombar;
    /**
     * Chart layouts: the usage overview and the chart with its mark views beside it.
     */
    public static final int layout_usage_chart_overview = R.layout.layout_usage_chart_overview;
    public static final int layout_usage_chart_with_mark = R.layout.layout_usage_chart_with_mark;
    public static final int listitem_chart_view = R.layout.listitem_chart_view;
    public static final int listitem_limited_app = R.layout.listitem_limited_app;
    public static final int search_result_panel = R.layout.search_result_panel;


    private LayoutIds() {
    }
}
