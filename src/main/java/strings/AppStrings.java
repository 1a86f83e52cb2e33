package strings;

/**
 * Resource holder: the ids the code names through AppStrings, each pointing at the app's R.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static final int cancelButtonText = com.coloros.melrelio.R.string.cancel;
    public static final int bit1Label = com.coloros.melrelio.R.string.bit1_label;
    public static final int bit2LabelFirst = com.coloros.melrelio.R.string.bit2_label_first;
    public static final int bit2LabelSecond = com.coloros.melrelio.R.string.bit2_label_second;
    public static final int bit4Label = com.coloros.melrelio.R.string.bit4_label;
    public static final int bit8Label = com.coloros.melrelio.R.string.bit8_label;
    public static final int dismissButton = com.coloros.melrelio.R.string.dismiss_button;
    public static final int dissolveFamilyTitle = com.coloros.melrelio.R.string.dissolve_family_title;
    public static final int messageNotificationTitle = com.coloros.melrelio.R.string.message_notification_title;
    public static final int notificationExitFamilyTitle = com.coloros.melrelio.R.string.notification_exit_family_title;
    public static final int notificationMessageTitle = com.coloros.melrelio.R.string.notification_message_title;
    public static final int open_system_limit_for_adult_content = com.coloros.melrelio.R.string.open_system_limit_for_adult_content;
    public static final int phone_limit_apply_notice_title = com.coloros.melrelio.R.string.phone_limit_apply_notice_title;
    public static final int phone_limit_notice_title = com.coloros.melrelio.R.string.phone_limit_notice_title;
    public static final int requestPermissionTitle = com.coloros.melrelio.R.string.request_permission_title;
    public static final int resetAgreedTitle = com.coloros.melrelio.R.string.reset_agreed_title;
    public static final int resetRejectedTitle = com.coloros.melrelio.R.string.reset_rejected_title;
    public static final int transferAdminTitle = com.coloros.melrelio.R.string.transfer_admin_title;
    public static final int system_reset_response_rejected_title = com.coloros.melrelio.R.string.system_reset_response_rejected_title;
    public static final int system_reset_response_approved_title = com.coloros.melrelio.R.string.system_reset_response_approved_title;
    public static final int serverError = com.coloros.melrelio.R.string.common_tip_net_error;
}
