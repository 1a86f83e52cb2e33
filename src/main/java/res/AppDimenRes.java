package res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AppDimenRes {
    public static final int divider_end_inset = R.dimen.tm_divider_end_inset;

    private AppDimenRes() {
    }
}
