package anim;

import com.coloros.melrelio.R;

/**
 * The transitions of going back to the home screen, as R ids.
 */
public final class AnimRes {
    public static final int home_enter = R.anim.activity_enter;
    public static final int home_exit = R.anim.activity_exit;

    private AnimRes() {
    }
}
