package timeres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class LayoutIds {
    public static final int disabled_time_edit_list = R.layout.disabled_time_edit_list;
    public static final int loadingView = R.layout.m;

    private LayoutIds() {
    }
}
