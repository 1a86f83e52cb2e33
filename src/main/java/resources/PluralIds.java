package resources;

/**
 * Resource holder: the ids the code names through PluralIds, each pointing at the app's R.
 */
public final class PluralIds {
    private PluralIds() {
    }

    public static final int memberAppLimitApps = com.coloros.melrelio.R.plurals.member_app_limit_apps;
    public static final int messageContent = com.coloros.melrelio.R.plurals.message_content;
    public static final int reqLimitChangeApps = com.coloros.melrelio.R.plurals.req_limit_change_apps;
    public static final int usageLimitDeleteApps = com.coloros.melrelio.R.plurals.usage_limit_delete_apps;
}
