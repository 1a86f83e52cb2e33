/*
 * Holds two R.raw ids, a default and a night variant of one animation; each is a resource id, not
 * loaded data.
 */
package resource;

import com.coloros.melrelio.R;

/** The calendar list's empty-state animations. */
public final class AnimationRes {
    public static final int emptyAnimation = R.raw.cal_no_schedule;
    public static final int emptyAnimationNight = R.raw.cal_no_schedule_night;

    private AnimationRes() {
    }
}
