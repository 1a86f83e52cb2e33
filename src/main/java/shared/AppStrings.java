package shared;

/**
 * Resource holder: the ids the code names through AppStrings, each pointing at the app's R.
 */
public final class AppStrings {
    private AppStrings() {
    }

    public static final int notification_invite_warn = com.coloros.melrelio.R.string.notification_invite_warn;
    public static final int notification_join_warn = com.coloros.melrelio.R.string.notification_join_warn;
    public static final int notification_open_permission_know = com.coloros.melrelio.R.string.notification_open_permission_know;
}
