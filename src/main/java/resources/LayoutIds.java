/*
 * Names seven R.layout ids for inflation; resource.LayoutIds, a class with the same name in
 * another package, holds a different layout.
 */
package resources;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class LayoutIds {
    public static final int fragment_phone_limit = R.layout.fragment_phone_limit;
    public static final int fragment_usage_list = R.layout.fragment_usage_list;
    public static final int layout_disabled_time_edit_dialog = R.layout.layout_disabled_time_edit_dialog;
    /**
     * layout_empty_view is the only field whose name differs from its R name: it reads
     * R.layout.empty_view.
     */
    public static final int layout_empty_view = R.layout.empty_view;
    public static final int layout_phone_limit_footer = R.layout.layout_phone_limit_footer;
    public static final int layout_phone_limit_item = R.layout.layout_phone_limit_item;
    public static final int layout_usage_chart_overview = R.layout.layout_usage_chart_overview;


    private LayoutIds() {
    }
}
