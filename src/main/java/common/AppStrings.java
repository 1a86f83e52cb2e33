package common;

/**
 * Resource holder: the ids the code names through AppStrings, each pointing at the app's R.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static final int fg_notification_system_reset_content = com.coloros.melrelio.R.string.fg_notification_system_reset_content;
    public static final int fg_notification_system_reset_title = com.coloros.melrelio.R.string.fg_notification_system_reset_title;
}
