package guardres;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AnimationRes {
    public static final int empty_view_landscape = R.raw.tm_empty_view_landscape;
    public static final int empty_view_vertical = R.raw.tm_empty_view_vertical;

    private AnimationRes() {
    }
}
