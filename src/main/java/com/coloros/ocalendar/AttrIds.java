/*
 * Holds attribute and array ids for the calendar code: four fixed literals, with a gap between
 * 2130903123 and 2130903126, and four array ids taken from R.
 */
package com.coloros.ocalendar;

import com.coloros.melrelio.R;

/**
 * This AttrIds for res.
 */
public final class AttrIds {
    public static final int attrIdFirst = 2130903121;

    public static final int attrIdSecond = 2130903122;

    public static final int attrIdThird = 2130903123;

    public static final int attrIdFourth = 2130903126;

    /**
     * These four follow R when the app is built. alternateRemindItems reads schedule_remind_types
     * and defaultRemindItems reads remind_alert_type.
     */
    public static final int week = R.array.cal_week;
    public static final int scheduleRepeatTypes = R.array.schedule_repeat_types;
    public static final int alternateRemindItems = R.array.schedule_remind_types;
    public static final int defaultRemindItems = R.array.remind_alert_type;
}
