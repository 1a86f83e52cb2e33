/*
 * Maps int constants onto R.string ids for share-screen notifications, invite statuses, dialogs,
 * the floating ball and the viewer. Each field holds the same int as the R field it reads, so two
 * fields reading one R field are interchangeable, and a resource edit shows up under every field
 * that reads it. Field names match their R names in the first block, but from the floating-ball
 * block on they drop or change prefixes, so trace a string by the R field on the right, not by the
 * field name.
 */
package res;

import com.coloros.melrelio.R;

/**
 * The string resources the code names through this holder.
 */
public final class StringRes2 {
    private StringRes2() {
    }

    /**
     * Names here equal the R.string names exactly, down to default_contact_name.
     */
    public static final int app_name = R.string.app_name;
    public static final int failCode1002001 = R.string.failCode1002001;
    public static final int failCode1004001 = R.string.failCode1004001;
    public static final int tokenRefresh = R.string.tokenRefresh;
    public static final int tokenChanged = R.string.tokenChanged;
    public static final int statement_title = R.string.statement_title;
    public static final int statement_exit = R.string.statement_exit;
    public static final int statement_button = R.string.statement_button;
    public static final int statement_content = R.string.statement_content;
    public static final int invite_notification_title = R.string.invite_notification_title;
    public static final int waiting_notification_title = R.string.waiting_notification_title;
    public static final int waiting_notification_content = R.string.waiting_notification_content;
    public static final int waiting_notification_toast_content = R.string.waiting_notification_toast_content;
    public static final int connectErrorTip = R.string.connectErrorTip;
    public static final int shareUnansweredTip = R.string.shareUnansweredTip;
    public static final int shareCancelledTip = R.string.shareCancelledTip;
    /**
     * These two read the same ids as res.StringIds.cancel and res.StringIds.confirm.
     */
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int cellular_answer_confirm_title = R.string.cellular_answer_confirm_title;
    public static final int in_calling_title_apply = R.string.in_calling_title_apply;
    public static final int in_calling_title_watch = R.string.in_calling_title_watch;
    public static final int in_calling_title_default = R.string.in_calling_title_default;
    public static final int go_to_settings = R.string.go_to_settings;
    public static final int phone_dialog_positive = R.string.phone_dialog_positive;
    /**
     * invite_status_error, further down, carries the same prefix as these seven and is a separate
     * resource.
     */
    public static final int invite_status_not_response = R.string.invite_status_not_response;
    public static final int invite_status_refused = R.string.invite_status_refused;
    public static final int invite_status_busy = R.string.invite_status_busy;
    public static final int invite_status_sms_send_failed = R.string.invite_status_sms_send_failed;
    public static final int invite_status_only_contact = R.string.invite_status_only_contact;
    public static final int invite_status_deny_all = R.string.invite_status_deny_all;
    public static final int invite_status_not_support = R.string.invite_status_not_support;
    public static final int screen_share_fail = R.string.screen_share_fail;
    public static final int screen_share_fail_content = R.string.screen_share_fail_content;
    public static final int message_dialog_positive = R.string.message_dialog_positive;
    public static final int message_dialog_negative = R.string.message_dialog_negative;
    public static final int title_dialog_negative = R.string.title_dialog_negative;
    public static final int hangup_error_tip = R.string.hangup_error_tip;
    public static final int invite_state_primary = R.string.invite_state_primary;
    public static final int invite_state_default = R.string.invite_state_default;
    public static final int invite_status_error = R.string.invite_status_error;
    public static final int send_sms = R.string.send_sms;
    public static final int sms_invite_message = R.string.sms_invite_message;
    public static final int sms_sending = R.string.sms_sending;
    public static final int default_contact_name = R.string.default_contact_name;

    // share-screen floating ball, control panel and role-switch dialogs
    public static final int state_busy_tip = R.string.float_state_busy_tip;
    /**
     * Field names in this block lose the float_ prefix, and some change more:
     * tv_share_desktop_content reads float_share_desktop_content, and float_window reads
     * float_operate_trace.
     */
    public static final int tv_share_desktop_content = R.string.float_share_desktop_content;
    public static final int float_window = R.string.float_operate_trace;
    public static final int mic = R.string.float_mic;
    public static final int allow_control = R.string.float_allow_control;
    public static final int allow_control_dialog_title = R.string.float_allow_control_dialog_title;
    public static final int allow_control_confirm = R.string.float_allow_control_confirm;
    /**
     * switch_role, switch_role_dialog_title, switch_role_confirm and switch_role_requested read
     * float_switch_role ids; the viewer's switch_role_unsupported, switch_role_failed,
     * switch_role_too_often and switch_role_confirm_message below read different resources.
     */
    public static final int switch_role = R.string.float_switch_role;
    public static final int unsupported_entrance = R.string.float_unsupported_entrance;
    public static final int switch_role_dialog_title = R.string.float_switch_role_dialog_title;
    public static final int switch_role_confirm = R.string.float_switch_role_confirm;
    public static final int switch_role_requested = R.string.float_switch_role_requested;
    /**
     * network_unavailable keeps its R name, with no float_ prefix, and is a different resource
     * from resources.AppStrings.networkUnavailable.
     */
    public static final int network_unavailable = R.string.network_unavailable;
    /**
     * The three bravoNia fields read float_end_share_title, float_end_share and
     * float_end_share_cancel; the field names say title, neutral and negative.
     */
    public static final int bravoNiaDialogTitle = R.string.float_end_share_title;
    public static final int bravoNiaDialogNeutral = R.string.float_end_share;
    /**
     * float_end_share_cancel is also read by resources.StringRes.DIALOG_NEGATIVE.
     */
    public static final int bravoNiaDialogNegative = R.string.float_end_share_cancel;
    public static final int cancelLoadingTitle = R.string.float_cancel_loading_title;
    public static final int knownDialogTitle = R.string.float_known_dialog_title;
    /**
     * float_known_button is also read by resources.StringRes.COMMON_CHECK.
     */
    public static final int knownButtonText = R.string.float_known_button;
    public static final int receiveSwitchTitle = R.string.float_receive_switch_title;
    public static final int receiveSwitchPositiveText = R.string.float_receive_switch_positive;
    public static final int receiveSwitchNegativeText = R.string.float_receive_switch_negative;
    public static final int back_key_input_hint = R.string.back_key_input_hint;
    /**
     * The three PS_ fields keep their upper-case R names unchanged.
     */
    public static final int PS_SUBTITLE_SENDING_FAILED = R.string.PS_SUBTITLE_SENDING_FAILED;
    public static final int PS_SUBTITLE_CONTRACT_ONLY_ACCEPT = R.string.PS_SUBTITLE_CONTRACT_ONLY_ACCEPT;
    public static final int PS_SUBTITLE_INVITE_REACH_LIMIT = R.string.PS_SUBTITLE_INVITE_REACH_LIMIT;
    public static final int outside_touch_input_hint = R.string.outside_touch_input_hint;
    /**
     * noContactName reads no_contact_name, a different resource from default_contact_name above.
     */
    public static final int noContactName = R.string.no_contact_name;
    // the viewer (PreviewActivity)
    public static final int title_viewing = R.string.viewer_title_viewing;
    /**
     * Viewer fields drop the viewer_ prefix of their R names; for example, title_controlling reads
     * viewer_title_controlling.
     */
    public static final int title_controlling = R.string.viewer_title_controlling;
    public static final int switch_role_unsupported = R.string.viewer_switch_role_unsupported;
    public static final int screen_capture_denied = R.string.viewer_screen_capture_denied;
    public static final int switch_role_failed = R.string.viewer_switch_role_failed;
    public static final int back_exit_tip = R.string.viewer_back_exit_tip;
    public static final int control_timeout = R.string.viewer_control_timeout;
    public static final int switch_role_too_often = R.string.viewer_switch_role_too_often;
    public static final int switch_role_confirm_message = R.string.viewer_switch_role_confirm_message;
    /**
     * switch_role_loading reads switch_role_switching, the one R name in this block without the
     * viewer_ prefix.
     */
    public static final int switch_role_loading = R.string.switch_role_switching;
    public static final int color_tip = R.string.viewer_color_tip;
    public static final int reconnecting_title = R.string.viewer_reconnecting_title;
}
