package commonres;

import com.coloros.melrelio.R;

/**
 * The activity transitions the code names through this holder, as R ids.
 */
public final class AnimRes {
    public static final int enterAnim = R.anim.enter_anim;
    public static final int exitAnim = R.anim.exit_anim;

    private AnimRes() {
    }
}
