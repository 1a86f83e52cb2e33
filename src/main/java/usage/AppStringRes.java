package usage;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppStringRes {
    public static final int app_usage_limit_app_name = R.string.tm_app_usage_limit_app_name;
    public static final int app_usage_limit_title = R.string.tm_app_usage_limit_title;

    private AppStringRes() {
    }
}
