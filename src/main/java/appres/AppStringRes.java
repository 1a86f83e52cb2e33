package appres;

import com.coloros.melrelio.R;

/**
 * Resource holder written from its callers: each field points at the app's R.
 */
public final class AppStringRes {
    public static final int add_app_limit_title = R.string.tm_add_app_limit_title;
    public static final int selected_app_count = R.string.tm_selected_app_count;
    public static final int toolbarTitle = R.string.tm_toolbar_title;
    public static final int whitelist_apps_new = R.string.tm_whitelist_apps_new;
    public static final int usageCheckFailed = R.string.tm_usage_check_failed;

    private AppStringRes() {
    }
}
