package notificationres;

import com.coloros.melrelio.R;

/**
 * Dimensions of the notification detail screen, as R ids.
 */
public final class Dimens {
    public static final int app_margin_24_base_16_dp = R.dimen.app_margin_24_base_16_dp;

    private Dimens() {
    }
}
