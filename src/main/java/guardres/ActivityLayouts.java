package guardres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ActivityLayouts {
    public static final int app_network_link_fail_layout = R.layout.app_network_link_fail_layout;

    private ActivityLayouts() {
    }
}
