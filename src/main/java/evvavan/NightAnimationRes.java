package evvavan;

import com.coloros.melrelio.R;

/**
 * The notes list's empty-state animations (day and night), as R ids.
 */
public final class NightAnimationRes {
    public static final int emptyDay = R.raw.leave_message_empty;
    public static final int emptyNight = R.raw.leave_message_empty;

    private NightAnimationRes() {
    }
}
