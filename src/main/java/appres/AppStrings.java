package appres;

import com.coloros.melrelio.R;

/**
 * App strings, as R ids.
 */
public final class AppStrings {
    public static final int app_cancel = R.string.app_cancel;
    public static final int app_md_cloud_unsupport_tab = R.string.app_md_cloud_unsupport_tab;
    public static final int network_not_available = R.string.network_not_available;
    public static final int operation_failed = R.string.operation_failed;

    private AppStrings() {
    }
}
