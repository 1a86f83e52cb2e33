package xf;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class ItemLayouts {
    public static final int item_time_manager_home = R.layout.item_time_manager_home;

    private ItemLayouts() {
    }
}
