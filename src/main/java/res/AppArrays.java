package res;

import com.coloros.melrelio.R;

/**
 * The array resources the code names through this holder.
 */
public final class AppArrays {
    private AppArrays() {
    }

    public static final int appLimitWhiteList = R.array.appLimitWhiteList;
    public static final int disableTimeWhiteList = R.array.disableTimeWhiteList;
}
