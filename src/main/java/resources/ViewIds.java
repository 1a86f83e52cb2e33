/*
 * Gives the time-management screens their view ids, copied from R.id into fields that keep the R
 * names, so a layout lookup can go through this holder instead of through R. Each field is read
 * once, when the class loads, and nothing here changes afterwards. The class has no state and no
 * methods beyond its private constructor, so there is no call order to keep.
 */
package resources;

import com.coloros.melrelio.R;

/**
 * Resource holder (the time-management bindings: usage list, phone limit, disabled-time dialog):
 * each field points at the app's R.
 */
public final class ViewIds {
    /**
     * These are the disabled-time dialog's ids, in alphabetical order. Each field name matches the
     * R.id it copies, so renaming an id in a layout breaks compilation here until the field is
     * updated too.
     */
    public static final int disabled_time_end_picker = R.id.disabled_time_end_picker;
    public static final int disabled_time_jump_view = R.id.disabled_time_jump_view;
    public static final int disabled_time_layout_first = R.id.disabled_time_layout_first;
    public static final int disabled_time_layout_second = R.id.disabled_time_layout_second;
    public static final int disabled_time_layout_third = R.id.disabled_time_layout_third;
    public static final int disabled_time_relative_layout = R.id.disabled_time_relative_layout;
    public static final int disabled_time_start_picker = R.id.disabled_time_start_picker;
    public static final int disabled_time_switch = R.id.disabled_time_switch;
    public static final int disabled_time_text_first = R.id.disabled_time_text_first;
    public static final int disabled_time_text_second = R.id.disabled_time_text_second;
    public static final int disabled_time_title_first = R.id.disabled_time_title_first;
    public static final int disabled_time_title_second = R.id.disabled_time_title_second;
    public static final int disabled_time_title_third = R.id.disabled_time_title_third;
    public static final int disabled_time_week_picker = R.id.disabled_time_week_picker;
    /**
     * These are the phone-limit ids. They only match views in the layout that declares them, so
     * findViewById with one of them on another layout returns null.
     */
    public static final int phone_limit_container = R.id.phone_limit_container;
    public static final int phone_limit_footer_text = R.id.phone_limit_footer_text;
    public static final int phone_limit_frame = R.id.phone_limit_frame;
    public static final int phone_limit_image = R.id.phone_limit_image;
    public static final int phone_limit_list = R.id.phone_limit_list;
    public static final int phone_limit_text = R.id.phone_limit_text;
    /**
     * usage_list_view and usage_recycler_view are two different ids, not aliases of one view.
     */
    public static final int usage_list_card_item = R.id.usage_list_card_item;
    public static final int usage_list_constraint_layout = R.id.usage_list_constraint_layout;
    public static final int usage_list_frame = R.id.usage_list_frame;
    public static final int usage_list_linear_layout = R.id.usage_list_linear_layout;
    public static final int usage_list_text = R.id.usage_list_text;
    public static final int usage_list_view = R.id.usage_list_view;
    public static final int usage_recycler_view = R.id.usage_recycler_view;

    /**
     * The constructor is private, so the class is never instantiated and callers use only its
     * static fields.
     */
    private ViewIds() {
    }
}
