// Stand-in for the COUI widget kit's lunar date picker: a date picker (solar dates in and out, as
// its callers use them) whose day wheel also names each day's Chinese-calendar month and day;
// v(y, m, d) moves it to a date, the change listener gets each date picked.
package com.garberex.appcompat.picker;

import android.content.Context;
import android.icu.util.ChineseCalendar;
import android.util.AttributeSet;

import java.util.Calendar;

public class COUILunarDatePicker extends COUIDatePicker {

    public interface OnDateChangedListener {
        void onDateChanged(COUILunarDatePicker picker, int year, int month, int dayOfMonth);
    }

    public COUILunarDatePicker(Context context) {
        super(context);
    }

    public COUILunarDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUILunarDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String dayLabel(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, 12, 0);
        ChineseCalendar lunar = new ChineseCalendar(c.getTime());
        return day + " (" + (lunar.get(ChineseCalendar.MONTH) + 1) + "/" + lunar.get(ChineseCalendar.DAY_OF_MONTH) + ")";
    }

    /** Moves the picker to a date. */
    public void v(int year, int month, int dayOfMonth) {
        z(year, month, dayOfMonth);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        super.setOnDateChangedListener(listener == null ? null
                : (picker, year, month, dayOfMonth) -> listener.onDateChanged(this, year, month, dayOfMonth));
    }
}
