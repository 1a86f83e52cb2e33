package timeres;

import com.coloros.melrelio.R;

/**
 * Resource holder (TimeFormatUtil): each field points at the app's R.
 */
public final class AppArrays {
    public static final int weekDayShort = R.array.tm_week_day_short;
}
