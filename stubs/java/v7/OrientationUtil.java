package v7;

import android.content.Context;

/**
 * Stand-in for an outside helper (package v7) that ScheduleItem asks for the
 * screen orientation: the orientation of the context's current configuration.
 */
public final class OrientationUtil {
    private OrientationUtil() {
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
