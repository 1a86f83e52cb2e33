package app.res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppStringRes {
    public static final int disabledTimeTip = R.string.tm_disabled_time_tip;

    private AppStringRes() {
    }
}
