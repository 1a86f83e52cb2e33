package common;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class AnimationRes {
    public static final int padAnimation = R.raw.tm_pad_animation;
    public static final int phoneAnimation = R.raw.tm_phone_animation;

    private AnimationRes() {
    }
}
