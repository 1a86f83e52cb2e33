/*
 * Maps the no-network, load-error and no-result states to raw animation ids, with day, night,
 * phone and pad variants.
 */
package commonres;

import com.coloros.melrelio.R;

/**
 * Animations the code names through this holder, as R ids.
 */
public final class AnimationRes {
    /**
     * The four no-network names share one raw resource, so they give the same id whichever variant
     * is asked for.
     */
    public static final int noNetworkDay = R.raw.disconnection;
    public static final int noNetworkNight = R.raw.disconnection;
    public static final int loadErrorDay = R.raw.tm_a;
    public static final int loadErrorNight = R.raw.tm_b;
    public static final int noResultInPad = R.raw.tm_no_result_in_pad;
    public static final int noResultInPhone = R.raw.tm_no_result_in_phone;
    public static final int no_search_result = R.raw.tm_no_search_result;
    public static final int no_search_result_night = R.raw.tm_no_search_result_night;
    public static final int NO_NETWORK_DEFAULT = R.raw.disconnection;
    public static final int NO_NETWORK_TABLET = R.raw.disconnection;

    private AnimationRes() {
    }
}
