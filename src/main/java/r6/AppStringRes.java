/*
 * Each field gives an R.string entry of the timecal group a camel-case name, so duration, weekday
 * and separator texts are reached through this class. The values are resource ids, not text.
 */
package r6;

import com.coloros.melrelio.R;

/**
 * Strings of the disabled-time and limit texts, as R ids.
 */
public final class AppStringRes {
    public static final int durationMinutes = R.string.timecal_duration_minutes;
    public static final int durationLessThanOneMinute = R.string.timecal_duration_less_than_minute;
    public static final int durationHours = R.string.timecal_duration_hours;
    public static final int durationHoursMinutes = R.string.timecal_duration_hours_minutes;
    public static final int everyDay = R.string.timecal_every_day;
    public static final int noDaySelected = R.string.timecal_no_day_selected;
    public static final int weekdayRangeSeparator = R.string.timecal_weekday_range_separator;

    private AppStringRes() {
    }
}
