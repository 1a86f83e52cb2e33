/*
 * Holds resource-id constants so that calendar code can pick an event's icon, colour, bar or
 * background by name. There are only four distinct drawables and four colours; every other name is
 * an alias of one of those drawables.
 */
package com.coloros.ocalendar;

/**
 * Drawables and colours of the calendar's event types (birthday 6/7, day counter 8, countdown 9,
 * schedule otherwise), as R ids.
 */
public final class BackgroundRes {
    public static final int birthday_icon = R.drawable.timecal_event_birthday;
    public static final int days_icon = R.drawable.timecal_event_days;
    public static final int countdown_icon = R.drawable.timecal_event_countdown;
    public static final int schedule_icon = R.drawable.timecal_event_schedule;
    public static final int birthday_color = R.color.timecal_event_birthday;
    public static final int days_color = R.color.timecal_event_days;
    public static final int countdown_color = R.color.timecal_event_countdown;
    public static final int schedule_color = R.color.timecal_event_schedule;
    /**
     * Each bar entry reuses the icon drawable of its type. For example, a type-8 event takes
     * timecal_event_days, and any type other than 6 to 9 falls to the schedule drawable.
     */
    public static final int event_bar_type_6_7 = R.drawable.timecal_event_birthday;
    public static final int event_bar_type_8 = R.drawable.timecal_event_days;
    public static final int event_bar_type_9 = R.drawable.timecal_event_countdown;
    public static final int event_bar_default = R.drawable.timecal_event_schedule;
    /**
     * The numbering here differs from the bar types: one maps to countdown, two to days and three
     * to birthday. For each number, the icon and the background point to the same drawable.
     */
    public static final int event_type_one_icon = R.drawable.timecal_event_countdown;
    public static final int event_type_one_background = R.drawable.timecal_event_countdown;
    public static final int event_type_two_icon = R.drawable.timecal_event_days;
    public static final int event_type_two_background = R.drawable.timecal_event_days;
    public static final int event_type_three_icon = R.drawable.timecal_event_birthday;
    public static final int event_type_three_background = R.drawable.timecal_event_birthday;
    public static final int event_type_other_icon = R.drawable.timecal_event_schedule;
    public static final int event_type_other_background = R.drawable.timecal_event_schedule;

    /**
     * The private constructor keeps the class from being instantiated, since it only carries
     * static constants.
     */
    private BackgroundRes() {
    }
}
