package common;

/**
 * Resource holder: the ids the code names through AppStrings, each pointing at the app's R.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static final int fg_notification_system_reset_content = com.coloros.melrelio.R.string.fg_notification_system_reset_content;
    public static final int fg_notification_system_reset_title = com.coloros.melrelio.R.string.fg_notification_system_reset_title;
    public static final int resIdSeparator = com.coloros.melrelio.R.string.res_id_separator;
    public static final int networkToastText = com.coloros.melrelio.R.string.network_toast_text;
    public static final int neutralButtonText = com.coloros.melrelio.R.string.neutral_button_text;
}
