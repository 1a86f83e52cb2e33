/*
 * Formatting and time helpers for the disabled-time screens: durations, clock times, weekday sets
 * and compact yyyyMMdd dates become display strings, and dates or hours become epoch milliseconds.
 * Weekday sets arrive as an int bit mask that DisableSetting decodes through isWeekdaySelected,
 * with days numbered 1 to 7, and weekdayToBit gives the bit for each such day. getDayStartMillis
 * uses a fixed GMT+8 zone instead of the device zone, while text output follows the default
 * Locale. All methods are static; the only shared state is the weekday list filled at class load
 * and the GMT+8 zone.
 */
package com.coloros.timemanagement.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.coloros.melrelio.common.log.AppLog;
import com.coloros.melrelio.common.utils.DateFormatUtil;
import com.coloros.timemanagement.model.DisableSetting;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import r6.AppStringRes;
import r6.ArrayRes;

public class DisableTimeUtils {
    /**
     * Day numbers in the order iterateWeekdays yields them.
     */
    private static final List<Integer> weekdayValues = new ArrayList(7);
    /**
     * Fixed zone used by getDayStartMillis, so day boundaries do not move with the device time
     * zone.
     */
    public static final TimeZone gmt8TimeZone = TimeZone.getTimeZone("GMT+8");

    static {
        // 1..7
        for (int i = 1; i <= 7; i++) {
            weekdayValues.add(i);
        }
    }

/**
 * Converts a provided long value to a human readable string with units.
 * @param duration duration milliseconds.
 * @return Return a string representation of the duration. The duration unit is dependent
 * on the value of the duration.
 **/
    public static String formatDuration(Context context, long duration) {
        // Both parts are computed up front, and leftover seconds are dropped: 5,430,000 ms gives
        // hours 1 and minutes 30.
        final long hours = duration / (60 * 60 * 1000);
        final long minutes = (duration % (60 * 60 * 1000)) / (60 * 1000);
        // Zero is checked first so it reads as zero minutes rather than falling into the
        // under-one-minute branch. Any duration below 60,000 ms, including a negative one, takes
        // the next branch.
        if (duration == 0) {
            return context.getString(AppStringRes.durationMinutes, 0);
        } else if (duration < (60 * 1000)) {
            return context.getString(AppStringRes.durationLessThanOneMinute);
        } else if (hours > 0) {
            // A whole number of hours omits the minutes: 3,600,000 ms gives durationHours with 1.
            if (minutes == 0) {
                return context.getString(AppStringRes.durationHours, hours);
            }
            return context.getString(AppStringRes.durationHoursMinutes, hours, minutes);
        } else {
            return context.getString(AppStringRes.durationMinutes, minutes);
        }
    }
/**
 * Formats the given hour and minute as a time string.
 * @param hour hour
 * @param minute minute
 * @param fixedFormat Whether to use the 24-hour format.
 **/
    public static String formatTime(int hour, int minute, boolean fixedFormat) {
        String timeText = "";
        // An hour outside 0–23 or a minute outside 0–59 skips formatting, and the method returns
        // the empty string.
        if (hour >= 0 && hour < 24 && minute >= 0 && minute < 60) {
            StringBuilder timeBuilder = new StringBuilder();
            // Compares only the language, so every zh locale puts the AM/PM marker before the hour
            // instead of after the minutes.
            boolean chineseLang = "zh".equals(Locale.getDefault().getLanguage());
            String amPmString = "";
            // In 24-hour mode amPmString stays empty, so nothing is appended after the minutes.
            if (fixedFormat) {
                timeBuilder.append(String.format(Locale.getDefault(), "%02d", hour));
            } else {
                int index = hour < 12 ? 0 : 1;
                amPmString = (new DateFormatSymbols().getAmPmStrings())[index];
                if (chineseLang) {
                    timeBuilder.append(amPmString);
                }
                // Converts to a 1–12 clock: hour 0 becomes 12, hour 13 becomes 1, and hour 12
                // stays 12 with the PM string, because the index was chosen from the original
                // hour.
                if (hour == 0) {
                    hour = 12;
                }
                if (hour > 12) {
                    hour -= 12;
                }
                timeBuilder.append(String.format(Locale.getDefault(), "%d", hour));
            }
            timeBuilder.append(getTimeSeparator());
            timeBuilder.append(String.format(Locale.getDefault(), "%02d", minute));
            if (!chineseLang) {
                // The marker is appended with no space, so hour 13, minute 5 gives 1, the
                // separator, 05, then the PM string.
                timeBuilder.append(amPmString);
            }

            timeText = timeBuilder.toString();
        }
        return timeText;
    }

    /**
     * Helper method to get the start of the given hour of a date in milliseconds.
     *
     * @param date Date yyyyMMdd
     * @param hour Hour of day.
     * @return start millis.
     */
    public static long getStartTimeMillis(int date, int hour) {
        StringBuilder dateBuilder = new StringBuilder();
        dateBuilder.append(date);
        // Pads the hour to two digits so the string has the fixed yyyyMMddHHmmss shape: hour 7
        // appends 07 then 0000.
        if (hour < 10) {
            dateBuilder.append("0");
        }
        dateBuilder.append(hour).append("0000");
        long startMills = DateFormatUtil.parseCompactDateTime(dateBuilder.toString(), -1L);
        AppLog.i2("getStartTimeMills", "getStartTimeMills:" + startMills);
        return startMills;
    }

    public static long getDayStartMillis(long triggerMillis) {
        // Clears the time fields in GMT+8. For example, triggerMillis 0 is 08:00 there, so the
        // result is -28,800,000.
        Calendar calendar = Calendar.getInstance(gmt8TimeZone);
        calendar.setTimeInMillis(triggerMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Gets time separator.
     * @return A char to delimit hour and minute.
     */
    public static char getTimeSeparator() {
        // Asks for the locale's hour-minute pattern and takes the character right after the last
        // H: for HH:mm the index moves from 1 to 2, giving ':'. ':' is kept when H is the final
        // character.
        String bestDateTimePattern = DateFormat.getBestDateTimePattern(
                Locale.getDefault(), "Hm");
        int hourPatternIndex = bestDateTimePattern.lastIndexOf('H');
        char separator = ':';
        if (++hourPatternIndex < bestDateTimePattern.length()) {
            separator = bestDateTimePattern.charAt(hourPatternIndex);
        }
        return separator;
    }

    /**
     * Get selected day of week.
     * @return selected array.
     */
    public static boolean[] getSelectedWeekdays(Context context, int mDaysOfWeek) {
        DisableSetting disableSetting = new DisableSetting();
        disableSetting.setDaysOfWeek(mDaysOfWeek);
        boolean[] daysOfWeekArray = new boolean[7];
        // Index i holds whether day i + 1 is selected, so index 0 is day 1 in DisableSetting
        // numbering.
        for (int i = 0; i < daysOfWeekArray.length; i++) {
            if (disableSetting.isWeekdaySelected(i + 1)) {
                daysOfWeekArray[i] = true;
            }
        }
        return daysOfWeekArray;
    }

    /**
     * Formats the selected days of week as a string.
     * @return The formatted string.
     */
    public static String formatWeekdays(Context context, int mDaysOfWeek) {
        final String[] longWeekdays =
                context.getResources().getStringArray(ArrayRes.weekdayNames);
        if (longWeekdays == null) {
            return "";
        }
        DisableSetting disableSetting = new DisableSetting();
        disableSetting.setDaysOfWeek(mDaysOfWeek);
        // All or no days selected short-circuit to fixed strings before any per-day work.
        if (disableSetting.isWeekdaySelectedAll()) {
            return context.getResources().getString(r6.AppStringRes.everyDay);
        } else if (disableSetting.isWeekdaySelectedNone()) {
            return context.getResources().getString(r6.AppStringRes.noDaySelected);
        }
        List<String> appendDaysOfWeek = new ArrayList<>();
        int iSelect = 0;
        int iSequential = 0;
        int iLast = -1;
        // iSequential counts a run that starts at the first selected day and grows only while each
        // next selected day directly follows iLast. After the first gap it is reset to 0, and
        // iLast no longer moves, so every later selected day also resets it. It therefore exceeds
        // 2 only when all selected days form one unbroken run of three or more.
        for (int iBit = 0; iBit < 7; iBit++) {
            if (disableSetting.isWeekdaySelected(iBit + 1)) {// bit position 1 to 7, not 0 to 6
                if (iLast == iBit - 1 || iLast == -1) {
                    iSequential++;
                    iLast = iBit;
                } else {
                    iSequential = 0;
                }
                // Names are picked by array index, so weekdayNames must list day 1 through day 7
                // in that order.
                appendDaysOfWeek.add(longWeekdays[iBit]);
            }
        }
        String resultString = "";
        // Days 2–5 selected give iSequential 4 and a range of the first and last name. Days 2, 3
        // and 5 give 0, so all three names are joined with spaces. The run never wraps from day 7
        // back to day 1.
        if (iSequential > 2 && appendDaysOfWeek.size() > 2) {
            String strSeparator = context.getString(r6.AppStringRes.weekdayRangeSeparator);
            //there are three or more continuous selections
            Locale locale = Locale.getDefault();
            // Exact Locale equality matches only zh, zh_CN and zh_TW, which get no spaces around
            // the separator; other zh variants take the spaced form.
            if (Locale.CHINESE.equals(locale) || Locale.SIMPLIFIED_CHINESE.equals(locale)
                    || Locale.TRADITIONAL_CHINESE.equals(locale)) {
                resultString = appendDaysOfWeek.get(0) + strSeparator
                        + appendDaysOfWeek.get(appendDaysOfWeek.size() - 1);
            } else {
                resultString = appendDaysOfWeek.get(0) + " " + strSeparator
                        + " " + appendDaysOfWeek.get(appendDaysOfWeek.size() - 1);
            }
        } else {
            if (appendDaysOfWeek.size() > 0) {
                StringBuilder ret = new StringBuilder();
                for (; iSelect < appendDaysOfWeek.size(); iSelect++) {
                    ret.append(appendDaysOfWeek.get(iSelect));
                    if (iSelect < appendDaysOfWeek.size() - 1) {
                        ret.append(" ");
                    }
                }
                resultString = ret.toString();
            }
        }
        return resultString;
    }

    public static String formatDate(int date){
        String strDate = String.valueOf(date);
        // Splits the digits into positions 0–3, 4–5 and 6–7 to build yyyy-MM-dd. A value with
        // fewer than eight digits makes substring throw StringIndexOutOfBoundsException.
        String strDateYear = strDate.substring(0, 4);
        String strDateMonth = strDate.substring(4, 6);
        String strDateDay = strDate.substring(6, 8);
        StringBuilder dateText = new StringBuilder(strDateYear);
        dateText.append("-").append(strDateMonth)
                .append("-").append(strDateDay);
        return dateText.toString();
    }

    public static int[] getMonthAndDay(long date) {
        // Returns two ints, the formatYmd text and the formatHour text each parsed with parseInt,
        // which throws NumberFormatException if either text is not a plain integer.
        return new int[]{Integer.parseInt(DateFormatUtil.formatYmd(date)),
                Integer.parseInt(DateFormatUtil.formatHour(date))};
    }

    public static long parseMillis(String time) {
        return DateFormatUtil.parseDateTime(time, 0L);
    }

    public static String formatHourMinute(Context context, int hour, int minute) {
        // The 60L factors keep the arithmetic in long. Minutes of 60 or more fold into hours: 0 h
        // 90 min gives 5,400,000 ms, shown as 1 hour 30 minutes.
        long duration = hour * 60L * 60 * 1000 + minute * 60L * 1000;
        return formatDuration(context, duration);
    }

    public static String formatDateTime(long timeMillis) {
        return DateFormatUtil.formatDateTimeYmdHms(timeMillis);
    }

    public static Iterator<Integer> iterateWeekdays() {
       // The iterator walks the shared list, so it yields 1 through 7 in order.
       return weekdayValues.iterator();
    }
    public static int weekdayToBit(int day) {
        // Days 2–7 map to 2^(day − 1), day 1 maps to 128, and any other value gives 0, so bit 1 is
        // never produced. For example, day 3 returns 4.
        switch (day) {
            case 1:
                return 128;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 8;
            case 5:
                return 16;
            case 6:
                return 32;
            case 7:
                return 64;
            default:
                return 0;
        }
    }
}
