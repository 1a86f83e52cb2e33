package commonres;

import com.coloros.melrelio.R;

/**
 * Animations the code names through this holder, as R ids.
 */
public final class AnimationRes {
    public static final int noNetworkDay = R.raw.disconnection;
    public static final int noNetworkNight = R.raw.disconnection;

    private AnimationRes() {
    }
}
