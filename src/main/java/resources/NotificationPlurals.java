package resources;

/**
 * Plural resources the notification detail cards name through this holder (despite its name it
 * holds plurals ids: the cards pass them to getQuantityString). Each field points at the app's R.
 */
public final class NotificationPlurals {
    private NotificationPlurals() {
    }

    public static final int appLimitAppsText = com.coloros.melrelio.R.plurals.app_limit_apps_text;
    public static final int appLimitAppListText = com.coloros.melrelio.R.plurals.app_limit_app_list_text;
    public static final int limitRoundsText = com.coloros.melrelio.R.plurals.limit_rounds_text;
    public static final int parentAppLimitAppsText = com.coloros.melrelio.R.plurals.parent_app_limit_apps_text;
    public static final int securityTitle = com.coloros.melrelio.R.plurals.security_title;
}
