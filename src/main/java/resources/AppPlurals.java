package resources;

/**
 * Plural resources the app-limit detail card names. Each field points at the app's R.
 */
public final class AppPlurals {
    private AppPlurals() {
    }

    public static final int app_limit_rounds = com.coloros.melrelio.R.plurals.app_limit_rounds;
    public static final int app_limit_set_multiple_title = com.coloros.melrelio.R.plurals.app_limit_set_multiple_title;
    public static final int app_limit_cancelled_multiple_title = com.coloros.melrelio.R.plurals.app_limit_cancelled_multiple_title;
}
