package res;

import com.coloros.melrelio.R;

/**
 * The anim resources the code names through this holder.
 */
public final class AnimRes {
    private AnimRes() {
    }

    public static final int activity_enter = R.anim.activity_enter;
    public static final int activity_exit = R.anim.activity_exit;
    public static final int transition_custom_enter = R.anim.transition_custom_enter;
    public static final int transition_custom_exit = R.anim.transition_custom_exit;
}
