package app.res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppArrayRes {
    public static final int disabledTimeWhiteList = R.array.tm_disabled_time_white_list;

    private AppArrayRes() {
    }
}
