/*
 * Names R.string ids for app-limit, calendar, install, phone-limit, control-panel and permission
 * texts. Every field takes the exact name of the R field it reads, so AppStrings.x and R.string.x
 * hold the same int for each x. The private constructor leaves static reads as the only use.
 */
package resources;

import com.coloros.melrelio.R;

/**
 * The string resources the code names through this holder.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static final int app_limit_apps_label = R.string.app_limit_apps_label;
    /**
     * The _single_title strings have _multiple_title counterparts in AppPlurals, which are
     * R.plurals ids and must go to getQuantityString, not getString.
     */
    public static final int app_limit_cancelled_single_title = R.string.app_limit_cancelled_single_title;
    public static final int app_limit_changed_title = R.string.app_limit_changed_title;
    public static final int app_limit_new_rule_label = R.string.app_limit_new_rule_label;
    public static final int app_limit_old_rule_label = R.string.app_limit_old_rule_label;
    public static final int app_limit_rule_label = R.string.app_limit_rule_label;
    public static final int app_limit_set_single_title = R.string.app_limit_set_single_title;
    public static final int app_limit_switch_off_title = R.string.app_limit_switch_off_title;
    public static final int app_limit_switch_on_title = R.string.app_limit_switch_on_title;
    /**
     * Calendar tips come as title and content pairs for the install, permission and plain cases.
     */
    public static final int calendar_install_tips_content = R.string.calendar_install_tips_content;
    public static final int calendar_install_tips_title = R.string.calendar_install_tips_title;
    public static final int calendar_permission_tips_content = R.string.calendar_permission_tips_content;
    public static final int calendar_permission_tips_title = R.string.calendar_permission_tips_title;
    public static final int calendar_tips_content = R.string.calendar_tips_content;
    public static final int calendar_tips_title = R.string.calendar_tips_title;
    /**
     * cancel_button, confirm_button, ok_button and retry_button are their own R.string ids,
     * separate from R.string.cancel and R.string.confirm in res.StringIds and res.StringRes2, so
     * editing one set leaves the other unchanged.
     */
    public static final int cancel_button = R.string.cancel_button;
    public static final int common_app_name = R.string.common_app_name;
    public static final int common_calendar = R.string.common_calendar;
    public static final int common_family_schedule = R.string.common_family_schedule;
    public static final int confirm_button = R.string.confirm_button;
    public static final int control_panel_delay_single = R.string.control_panel_delay_single;
    public static final int control_panel_notification_consent_message = R.string.control_panel_notification_consent_message;
    public static final int control_panel_notification_overrule_message = R.string.control_panel_notification_overrule_message;
    public static final int install_failed_tips_title = R.string.install_failed_tips_title;
    public static final int install_now_button = R.string.install_now_button;
    public static final int install_success_tips_content = R.string.install_success_tips_content;
    public static final int install_success_tips_title = R.string.install_success_tips_title;
    public static final int instruction_delay_description = R.string.instruction_delay_description;
    /**
     * networkUnavailable reads R.string.networkUnavailable, not the R.string.network_unavailable
     * that res.StringRes2.network_unavailable holds.
     */
    public static final int networkUnavailable = R.string.networkUnavailable;
    public static final int notification_action_cancel = R.string.notification_action_cancel;
    public static final int notification_guard_title = R.string.notification_guard_title;
    public static final int ok_button = R.string.ok_button;
    public static final int open_app_button = R.string.open_app_button;
    public static final int phone_limit_closed_message = R.string.phone_limit_closed_message;
    /**
     * phone_limit_single_agreed and phone_limit_single_disagreed each pair with a _message id; the
     * closed and updated cases have only a _message id.
     */
    public static final int phone_limit_single_agreed = R.string.phone_limit_single_agreed;
    public static final int phone_limit_single_agreed_message = R.string.phone_limit_single_agreed_message;
    public static final int phone_limit_single_disagreed = R.string.phone_limit_single_disagreed;
    public static final int phone_limit_single_disagreed_message = R.string.phone_limit_single_disagreed_message;
    public static final int phone_limit_updated_message = R.string.phone_limit_updated_message;
    /**
     * The four request_general_permission_ ids hold a title, a summary, and confirm and cancel
     * labels.
     */
    public static final int request_general_permission_cancel = R.string.request_general_permission_cancel;
    public static final int request_general_permission_confirm = R.string.request_general_permission_confirm;
    public static final int request_general_permission_summary = R.string.request_general_permission_summary;
    public static final int request_general_permission_title = R.string.request_general_permission_title;
    public static final int restoring_title = R.string.restoring_title;
    public static final int retry_button = R.string.retry_button;
    /**
     * sell_mode_not_support and restoring_title stand alone, with no paired ids in this holder.
     */
    public static final int sell_mode_not_support = R.string.sell_mode_not_support;
    public static final int updateDate = R.string.updateDate;
}
