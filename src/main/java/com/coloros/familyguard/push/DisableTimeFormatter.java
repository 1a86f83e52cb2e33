package com.coloros.familyguard.push;

import android.content.Context;
import android.text.format.DateFormat;

import com.coloros.melrelio.network.mode.bean.DisabledTimeSettings;
import com.coloros.timemanagement.util.DisableTimeUtils;

/**
 * Texts of a disabled-time setting for the older push path's notices and request screens: its days ("Mon - Fri") and
 * its period of the day ("07:00 - 17:00", in the phone's 12/24-hour form).
 */
public final class DisableTimeFormatter {

    private static final long MINUTE = 60 * 1000L;

    private DisableTimeFormatter() {
    }

    /** The days, then the period: "Mon - Fri 07:00 - 17:00". */
    public static String format(Context context, DisabledTimeSettings settings) {
        return formatRepeat(context, settings) + " " + formatPeriod(context, settings);
    }

    public static String formatRepeat(Context context, DisabledTimeSettings settings) {
        return DisableTimeUtils.formatWeekdays(context, settings.getDaysOfWeek());
    }

    public static String formatPeriod(Context context, DisabledTimeSettings settings) {
        boolean is24Hour = DateFormat.is24HourFormat(context);
        return formatTimeOfDay(settings.getTimeStartOfDay(), is24Hour) + " - "
                + formatTimeOfDay(settings.getTimeEndOfDay(), is24Hour);
    }

    private static String formatTimeOfDay(long millisOfDay, boolean is24Hour) {
        int minutes = (int) (millisOfDay / MINUTE);
        return DisableTimeUtils.formatTime(minutes / 60 % 24, minutes % 60, is24Hour);
    }
}
