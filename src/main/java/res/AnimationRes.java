package res;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AnimationRes {
    public static final int dayNetworkAnim = R.raw.tm_day_network_anim;
    public static final int dayNoNetworkAnim = R.raw.tm_day_no_network_anim;
    public static final int nightNetworkAnim = R.raw.tm_night_network_anim;
    public static final int nightNoNetworkAnim = R.raw.tm_night_no_network_anim;

    private AnimationRes() {
    }
}
