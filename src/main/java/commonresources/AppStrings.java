package commonresources;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppStrings {
    public static final int limit_app_summary_manager = R.string.tm_limit_app_summary_manager;
    public static final int limit_phone_summary_manager = R.string.tm_limit_phone_summary_manager;
    public static final int phone_limit = R.string.tm_phone_limit;

    private AppStrings() {
    }
}
