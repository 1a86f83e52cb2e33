/*
 * Collects layout resource ids under fixed names for the activities, dialogs, phone-input views
 * and list rows. Each field holds one R.layout value and keeps that resource's own name, so
 * inflating through a field is the same as inflating the R.layout id.
 */
package res;

import com.coloros.melrelio.R;

/**
 * The layouts the code names through this holder.
 */
public final class ActivityLayouts {
    /**
     * Private constructor: the class only holds static ints and is never instantiated.
     */
    private ActivityLayouts() {
    }

    public static final int activity_no_permission = R.layout.activity_no_permission;
    public static final int dialog_bottom_sheet_account_auth = R.layout.dialog_bottom_sheet_account_auth;
    public static final int input_phone = R.layout.input_phone;
    public static final int layout_divider_preference = R.layout.layout_divider_preference;
    /**
     * layout_edit_phone and layout_edit_phone_style are two separate layout resources, and which
     * one is inflated is left to the caller.
     */
    public static final int layout_edit_phone = R.layout.layout_edit_phone;
    public static final int layout_edit_phone_style = R.layout.layout_edit_phone_style;
    public static final int layout_error_hint_edit_text = R.layout.layout_error_hint_edit_text;
    public static final int list_item_icon_title_checkable = R.layout.list_item_icon_title_checkable;
}
