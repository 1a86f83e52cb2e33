package disabletimeres;

import com.coloros.melrelio.R;

/**
 * The anim resources the code names through this holder.
 */
public final class ResourceAnimations {
    private ResourceAnimations() {
    }

    public static final int closeEnter = R.anim.close_slide_enter;
    public static final int closeExit = R.anim.close_slide_exit;
}
