/*
 * Holds the string ids for the time-management and member-status texts, each copied from the app's
 * generated R.string. Most field names drop the tm_ or member_ prefix that the resource name
 * carries.
 */
package appres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppStringRes {
    /**
     * The tm_ prefix is left out of the field name, so toolbarTitle resolves to
     * R.string.tm_toolbar_title.
     */
    public static final int add_app_limit_title = R.string.tm_add_app_limit_title;
    public static final int selected_app_count = R.string.tm_selected_app_count;
    public static final int toolbarTitle = R.string.tm_toolbar_title;
    public static final int whitelist_apps_new = R.string.tm_whitelist_apps_new;
    public static final int usageCheckFailed = R.string.tm_usage_check_failed;

    /**
     * Each member tip has an _alt twin that points at a separate R entry, so the two can hold
     * different text.
     */
    public static final int app_uninstalled_tip = R.string.member_app_uninstalled_tip;
    public static final int app_uninstalled_tip_alt = R.string.member_app_uninstalled_tip_alt;
    public static final int app_data_cleared_tip = R.string.member_app_data_cleared_tip;
    public static final int app_data_cleared_tip_alt = R.string.member_app_data_cleared_tip_alt;
    public static final int abnormal_notify_tip = R.string.member_abnormal_notify_tip;
    public static final int abnormal_notify_tip_alt = R.string.member_abnormal_notify_tip_alt;
    /**
     * Unlike the fields above, this one keeps its member_ prefix, because the field name equals
     * the resource name.
     */
    public static final int member_status_abnormal_tip = R.string.member_status_abnormal_tip;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private AppStringRes() {
    }
}
