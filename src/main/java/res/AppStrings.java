package res;

import com.coloros.melrelio.R;

/**
 * The string resources the code names through this holder.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static final int LOAD_FAILED = R.string.LOAD_FAILED;
    public static final int REQUEST_ERROR = R.string.REQUEST_ERROR;
    public static final int apply_disabled_time_allow_msg = R.string.apply_disabled_time_allow_msg;
    public static final int apply_disabled_time_reject_msg = R.string.apply_disabled_time_reject_msg;
    public static final int calendarTitle = R.string.calendarTitle;
    public static final int calendar_card_action = R.string.calendar_card_action;
    public static final int calendar_card_title = R.string.calendar_card_title;
    public static final int cancel = R.string.cancel;
    public static final int channelName = R.string.channelName;
    public static final int comma = R.string.comma;
    public static final int common_account_privacy = R.string.common_account_privacy;
    public static final int common_account_privacy_msg = R.string.common_account_privacy_msg;
    public static final int common_account_privacy_policy = R.string.common_account_privacy_policy;
    public static final int common_account_privacy_title = R.string.common_account_privacy_title;
    public static final int common_account_register_tip = R.string.common_account_register_tip;
    public static final int common_account_title = R.string.common_account_title;
    public static final int common_check_connection_error = R.string.common_check_connection_error;
    public static final int common_network_invalid = R.string.common_network_invalid;
    public static final int dialogPositive = R.string.dialogPositive;
    public static final int disable_time_agree = R.string.disable_time_agree;
    public static final int disable_time_agree_change_msg = R.string.disable_time_agree_change_msg;
    public static final int disable_time_agree_close_msg = R.string.disable_time_agree_close_msg;
    public static final int disable_time_agree_keep_msg = R.string.disable_time_agree_keep_msg;
    public static final int disable_time_agree_open_msg = R.string.disable_time_agree_open_msg;
    public static final int disable_time_reject = R.string.disable_time_reject;
    public static final int disable_time_reject_change_msg = R.string.disable_time_reject_change_msg;
    public static final int disable_time_reject_close_msg = R.string.disable_time_reject_close_msg;
    public static final int disable_time_reject_keep_msg = R.string.disable_time_reject_keep_msg;
    public static final int disable_time_reject_open_msg = R.string.disable_time_reject_open_msg;
    public static final int disable_time_set_change_msg = R.string.disable_time_set_change_msg;
    public static final int disable_time_set_close_msg = R.string.disable_time_set_close_msg;
    public static final int disable_time_set_keep_msg = R.string.disable_time_set_keep_msg;
    public static final int disable_time_set_open_msg = R.string.disable_time_set_open_msg;
    public static final int dorreTraTitle = R.string.dorreTraTitle;
    public static final int goToSettings = R.string.goToSettings;
    public static final int go_to_open = R.string.go_to_open;
    public static final int location_permission_cancel = R.string.location_permission_cancel;
    public static final int location_permission_go_settings = R.string.location_permission_go_settings;
    public static final int location_permission_message = R.string.location_permission_message;
    public static final int location_permission_title = R.string.location_permission_title;
    public static final int negativeButtonText = R.string.negativeButtonText;
    public static final int networkError = R.string.networkError;
    public static final int networkErrorTip = R.string.networkErrorTip;
    public static final int networkInvalidMessage = R.string.networkInvalidMessage;
    public static final int networkUnavailable = R.string.networkUnavailable;
    public static final int noPermission = R.string.noPermission;
    public static final int no_permission_action_text = R.string.no_permission_action_text;
    public static final int not_support_location_tips = R.string.not_support_location_tips;
    public static final int noticeConfirm = R.string.noticeConfirm;
    public static final int noticeTitle = R.string.noticeTitle;
    public static final int notificationPermissionTip = R.string.notificationPermissionTip;
    public static final int ok = R.string.ok;
    public static final int openPaymentPageFailed = R.string.openPaymentPageFailed;
    public static final int operationFailMessage = R.string.operationFailMessage;
    public static final int operationFailed = R.string.operationFailed;
    public static final int paramsErrorTip = R.string.paramsErrorTip;
    public static final int permissionCallMessage = R.string.permissionCallMessage;
    public static final int permissionCallTitle = R.string.permissionCallTitle;
    public static final int positiveButtonText = R.string.positiveButtonText;
    public static final int report_upload_failed = R.string.report_upload_failed;
    public static final int report_upload_success = R.string.report_upload_success;
    public static final int requestFailed = R.string.requestFailed;
    public static final int request_exception = R.string.request_exception;
    public static final int responseErrorToast = R.string.responseErrorToast;
    public static final int saveConfirmButton = R.string.saveConfirmButton;
    public static final int saveConfirmMessage = R.string.saveConfirmMessage;
    public static final int saveConfirmTitle = R.string.saveConfirmTitle;
    public static final int sellModeTip = R.string.sellModeTip;
    public static final int sell_mode_not_supported = R.string.sell_mode_not_supported;
    public static final int settings_forgetpinlabel = R.string.settings_forgetpinlabel;
    public static final int titleActionText = R.string.titleActionText;
    public static final int turnScreenOnAllow = R.string.turnScreenOnAllow;
    public static final int turnScreenOnCancel = R.string.turnScreenOnCancel;
    public static final int turnScreenOnMessage = R.string.turnScreenOnMessage;
    public static final int turnScreenOnTitle = R.string.turnScreenOnTitle;
    public static final int usage_stats_config_dialog_cancel = R.string.usage_stats_config_dialog_cancel;
    public static final int usage_stats_config_dialog_confirm = R.string.usage_stats_config_dialog_confirm;
    public static final int usage_stats_config_dialog_content = R.string.usage_stats_config_dialog_content;
    public static final int usage_stats_config_dialog_content_gms = R.string.usage_stats_config_dialog_content_gms;
    public static final int usage_stats_config_dialog_title = R.string.usage_stats_config_dialog_title;
    public static final int usage_stats_permission_dialog_title = R.string.usage_stats_permission_dialog_title;
}
