package anim;

import com.coloros.melrelio.R;

/**
 * The transitions of going back to the home screen, as R ids.
 */
public final class AnimRes {
    public static final int home_enter = R.anim.activity_enter;
    public static final int home_exit = R.anim.activity_exit;
    public static final int ENTER = R.anim.enter_anim;
    public static final int EXIT = R.anim.exit_anim;

    private AnimRes() {
    }
}
