/*
 * Holds one disabled-time schedule that Gson reads and writes under the field names shown: a
 * method code, a weekday bit mask, and start and end offsets in milliseconds. A new instance
 * starts from a default schedule. clone copies all four fields through the setters into a fresh
 * instance.
 */
package com.coloros.timemanagement.disabledtime.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DisabledTimeSettings implements Serializable, Cloneable {
    public static final long HOUR_TO_MILLISECOND = 3600000;

    @SerializedName("method")
    int method;
    @SerializedName("daysOfWeek")
    int daysOfWeek;
    @SerializedName("timeStartOfDay")
    long timeStartOfDay;
    @SerializedName("timeEndOfDay")
    long timeEndOfDay;

    public DisabledTimeSettings() {
        for (int i = 0; i < 5; i++) {
            // 2 << i for i = 0..4 sets bits 2, 4, 8, 16 and 32, so the default mask is 62. These
            // match what weekdayToBit returns for days 2 through 6, and bit 1 stays clear.
            daysOfWeek |= (2 << i);
        }
        // Default start is 82,800,000 ms (23 h) and default end is 28,800,000 ms (8 h), so the end
        // offset is below the start.
        timeStartOfDay = 23 * 60 * 60 * 1000;
        timeEndOfDay = 8 * 60 * 60 * 1000;
    }

    @Override
    public DisabledTimeSettings clone() {
        DisabledTimeSettings info = new DisabledTimeSettings();
        info.setMethod(this.method);
        info.setDaysOfWeek(this.daysOfWeek);
        info.setTimeStartOfDay(this.timeStartOfDay);
        info.setTimeEndOfDay(this.timeEndOfDay);
        return info;
    }

    public int getDaysOfWeek() {
        return daysOfWeek;
    }

    public int getMethod() {
        return method;
    }

    public long getTimeEndOfDay() {
        return timeEndOfDay;
    }

    public long getTimeStartOfDay() {
        return timeStartOfDay;
    }

    public void setDaysOfWeek(int daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setTimeEndOfDay(long timeEndOfDay) {
        this.timeEndOfDay = timeEndOfDay;
    }

    public void setTimeStartOfDay(long timeStartOfDay) {
        this.timeStartOfDay = timeStartOfDay;
    }
}
