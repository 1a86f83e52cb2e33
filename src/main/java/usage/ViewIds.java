package usage;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ViewIds {
    public static final int nav_host_fragment_activity_usage = R.id.nav_host_fragment_activity_usage;
    public static final int no_net_viewFrame = R.id.no_net_view_frame;
    public static final int toolbar = R.id.toolbar;

    private ViewIds() {
    }
}
