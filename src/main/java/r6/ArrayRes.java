package r6;

import com.coloros.melrelio.R;

/**
 * String arrays of the disabled-time texts, as R ids.
 */
public final class ArrayRes {
    public static final int weekdayNames = R.array.timecal_weekday_names;

    private ArrayRes() {
    }
}
