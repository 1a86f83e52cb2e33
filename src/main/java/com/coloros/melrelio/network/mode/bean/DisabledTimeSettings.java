/*
 * Holds a weekly disabled-time window: a day bitmask, start and end offsets into the day in
 * milliseconds, and an int method. The constructor fills weekday defaults. clone() copies all four
 * fields onto a fresh instance.
 */
package com.coloros.melrelio.network.mode.bean;

import java.io.Serializable;

public class DisabledTimeSettings implements Serializable, Cloneable {

    /**
     * 1000 * 60 * 60 = 3,600,000, computed in int and then widened; the value fits in int.
     */
    public final static long HOUR_TO_MILLISECOND = 1000 * 60 * 60;

    private int daysOfWeek = 0;
    private long timeStartOfDay;
    private long timeEndOfDay;
    private int method;

    public DisabledTimeSettings() {
        // set day bits 1 to 5 by default
        for (int i = 0; i < 5; i++) {
            // With i from 0 to 4 this sets bits 1 to 5: 2|4|8|16|32 = 62. Bits 0 and 6 stay clear.
            daysOfWeek |= ((1 << 1) << i);
        }
        // 7 * 3,600,000 = 25,200,000 ms; the end offset is 17 * 3,600,000 = 61,200,000 ms.
        timeStartOfDay = 7 * HOUR_TO_MILLISECOND;
        timeEndOfDay = 17 * HOUR_TO_MILLISECOND;
    }

    public int getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(int daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public long getTimeStartOfDay() {
        return timeStartOfDay;
    }

    public void setTimeStartOfDay(long timeStartOfDay) {
        this.timeStartOfDay = timeStartOfDay;
    }

    public long getTimeEndOfDay() {
        return timeEndOfDay;
    }

    public void setTimeEndOfDay(long timeEndOfDay) {
        this.timeEndOfDay = timeEndOfDay;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    public DisabledTimeSettings clone() {
        // Every field overwrites the constructor defaults, so the copy matches the source.
        final DisabledTimeSettings mClone = new DisabledTimeSettings();
        mClone.setMethod(method);
        mClone.setDaysOfWeek(daysOfWeek);
        mClone.setTimeStartOfDay(timeStartOfDay);
        mClone.setTimeEndOfDay(timeEndOfDay);
        return mClone;
    }

}
