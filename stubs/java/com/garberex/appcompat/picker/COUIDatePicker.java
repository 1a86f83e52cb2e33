// Stand-in for the COUI widget kit's date picker: year, month and day wheels kept within the
// minimum and maximum dates; q(y, m, d, listener) sets the date and the listener (e), z(y, m, d)
// moves the date; the change listener (e_2) gets each date picked. Months count from 0.
package com.garberex.appcompat.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class COUIDatePicker extends FrameLayout {

    /** Told when the date changes (listener given to q). */
    public interface e {
        void b(COUIDatePicker picker, int year, int month, int dayOfMonth);
    }

    /** Told when the date changes (listener given to setOnDateChangedListener). */
    public interface e_2 {
        void a(COUIDatePicker picker, int year, int month, int dayOfMonth);
    }

    protected final NumberPicker yearWheel;
    protected final NumberPicker monthWheel;
    protected final NumberPicker dayWheel;
    private final Calendar date = Calendar.getInstance();
    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();
    private e initListener;
    private e_2 changeListener;

    public COUIDatePicker(Context context) {
        this(context, null);
    }

    public COUIDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        min.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        max.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        yearWheel = new NumberPicker(context);
        monthWheel = new NumberPicker(context);
        dayWheel = new NumberPicker(context);
        for (NumberPicker p : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
            p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            p.setWrapSelectorWheel(false);
            row.addView(p, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        NumberPicker.OnValueChangeListener l = (p, o, n) -> {
            int y = yearWheel.getValue();
            int m = monthWheel.getValue();
            int d = Math.min(dayWheel.getValue(), daysIn(y, m));
            setDate(y, m, d, true);
        };
        yearWheel.setOnValueChangedListener(l);
        monthWheel.setOnValueChangedListener(l);
        dayWheel.setOnValueChangedListener(l);
        showDate();
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Label of a month on the month wheel. */
    protected String monthLabel(int month) {
        return new DateFormatSymbols().getShortMonths()[month];
    }

    /** Label of a day on the day wheel. */
    protected String dayLabel(int year, int month, int day) {
        return String.valueOf(day);
    }

    private void showDate() {
        int y = date.get(Calendar.YEAR);
        int m = date.get(Calendar.MONTH);
        int d = date.get(Calendar.DAY_OF_MONTH);
        yearWheel.setMinValue(min.get(Calendar.YEAR));
        yearWheel.setMaxValue(max.get(Calendar.YEAR));
        yearWheel.setValue(y);
        int firstMonth = y == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) : 0;
        int lastMonth = y == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) : 11;
        monthWheel.setDisplayedValues(null);
        monthWheel.setMinValue(firstMonth);
        monthWheel.setMaxValue(lastMonth);
        String[] months = new String[lastMonth - firstMonth + 1];
        for (int i = firstMonth; i <= lastMonth; i++) {
            months[i - firstMonth] = monthLabel(i);
        }
        monthWheel.setDisplayedValues(months);
        monthWheel.setValue(m);
        boolean minMonth = y == min.get(Calendar.YEAR) && m == min.get(Calendar.MONTH);
        boolean maxMonth = y == max.get(Calendar.YEAR) && m == max.get(Calendar.MONTH);
        int firstDay = minMonth ? min.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = maxMonth ? max.get(Calendar.DAY_OF_MONTH) : daysIn(y, m);
        dayWheel.setDisplayedValues(null);
        dayWheel.setMinValue(firstDay);
        dayWheel.setMaxValue(lastDay);
        String[] days = new String[lastDay - firstDay + 1];
        for (int i = firstDay; i <= lastDay; i++) {
            days[i - firstDay] = dayLabel(y, m, i);
        }
        dayWheel.setDisplayedValues(days);
        dayWheel.setValue(d);
    }

    private void setDate(int year, int month, int dayOfMonth, boolean notify) {
        date.set(year, month, Math.min(dayOfMonth, daysIn(year, month)));
        if (date.before(min)) {
            date.setTimeInMillis(min.getTimeInMillis());
        } else if (date.after(max)) {
            date.setTimeInMillis(max.getTimeInMillis());
        }
        showDate();
        if (notify) {
            if (initListener != null) {
                initListener.b(this, getYear(), getMonth(), getDayOfMonth());
            }
            if (changeListener != null) {
                changeListener.a(this, getYear(), getMonth(), getDayOfMonth());
            }
        }
    }

    /** Sets the date and the listener told of later changes. */
    public void q(int year, int month, int dayOfMonth, e listener) {
        initListener = listener;
        setDate(year, month, dayOfMonth, false);
    }

    /** Moves the picker to a date. */
    public void z(int year, int month, int dayOfMonth) {
        setDate(year, month, dayOfMonth, false);
    }

    public void setOnDateChangedListener(e_2 listener) {
        changeListener = listener;
    }

    public int getYear() {
        return date.get(Calendar.YEAR);
    }

    public int getMonth() {
        return date.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return date.get(Calendar.DAY_OF_MONTH);
    }

    public long getMinDate() {
        return min.getTimeInMillis();
    }

    public void setMinDate(long minDate) {
        min.setTimeInMillis(minDate);
        if (date.before(min)) {
            date.setTimeInMillis(minDate);
        }
        showDate();
    }

    public long getMaxDate() {
        return max.getTimeInMillis();
    }

    public void setMaxDate(long maxDate) {
        max.setTimeInMillis(maxDate);
        if (date.after(max)) {
            date.setTimeInMillis(maxDate);
        }
        showDate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        yearWheel.setEnabled(enabled);
        monthWheel.setEnabled(enabled);
        dayWheel.setEnabled(enabled);
    }
}
