package resources;

import com.coloros.melrelio.R;

/**
 * The anim resources the code names through this holder.
 */
public final class AnimRes {
    private AnimRes() {
    }

    public static final int enterAnim = R.anim.enter_anim;
    public static final int exitAnim = R.anim.exit_anim;
}
