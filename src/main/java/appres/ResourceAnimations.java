package appres;

import com.coloros.melrelio.R;

/**
 * The anim resources the code names through this holder.
 */
public final class ResourceAnimations {
    private ResourceAnimations() {
    }

    public static final int activity_enter = R.anim.activity_enter;
    public static final int activity_exit = R.anim.activity_exit;
}
