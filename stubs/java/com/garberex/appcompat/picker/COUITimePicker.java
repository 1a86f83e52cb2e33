// Stand-in for the COUI widget kit's date-and-time picker: day, hour and minute wheels around the
// time set with setTimePicker(calendar); the listener gets the picked time as a Calendar.
package com.garberex.appcompat.picker;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class COUITimePicker extends FrameLayout {

    /** Told when the picked time changes. */
    public interface OnTimeChangeListener {
        void onTimeChange(COUITimePicker picker, Calendar calendar);
    }

    private static final int DAYS = 365;
    private final NumberPicker dayWheel;
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final Calendar base = Calendar.getInstance();
    private final Calendar time = Calendar.getInstance();
    private OnTimeChangeListener listener;

    public COUITimePicker(Context context) {
        this(context, null);
    }

    public COUITimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUITimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        dayWheel = new NumberPicker(context);
        hourWheel = new NumberPicker(context);
        minuteWheel = new NumberPicker(context);
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.getDefault(), "%02d", value);
        hourWheel.setMinValue(0);
        hourWheel.setMaxValue(23);
        hourWheel.setFormatter(twoDigits);
        minuteWheel.setMinValue(0);
        minuteWheel.setMaxValue(59);
        minuteWheel.setFormatter(twoDigits);
        // A NumberPicker takes no negative values: the day wheel's value is the offset from the set day plus DAYS.
        dayWheel.setMinValue(0);
        dayWheel.setMaxValue(2 * DAYS);
        dayWheel.setWrapSelectorWheel(false);
        for (NumberPicker p : new NumberPicker[]{dayWheel, hourWheel, minuteWheel}) {
            p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            row.addView(p, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        NumberPicker.OnValueChangeListener l = (p, o, n) -> {
            Calendar c = (Calendar) base.clone();
            c.add(Calendar.DAY_OF_YEAR, dayWheel.getValue() - DAYS);
            c.set(Calendar.HOUR_OF_DAY, hourWheel.getValue());
            c.set(Calendar.MINUTE, minuteWheel.getValue());
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            time.setTimeInMillis(c.getTimeInMillis());
            if (listener != null) {
                listener.onTimeChange(this, (Calendar) time.clone());
            }
        };
        dayWheel.setOnValueChangedListener(l);
        hourWheel.setOnValueChangedListener(l);
        minuteWheel.setOnValueChangedListener(l);
        setTimePicker(Calendar.getInstance());
    }

    /** Shows this time on the wheels. */
    public void setTimePicker(Calendar calendar) {
        time.setTimeInMillis(calendar.getTimeInMillis());
        base.setTimeInMillis(calendar.getTimeInMillis());
        // The days are displayed values, which the wheel's centre shows whole; they are made again only when the
        // set day changes, not for a new hour or minute.
        String[] shown = dayWheel.getDisplayedValues();
        if (shown == null || !shown[DAYS].equals(DateFormat.format("MMM d EEE", base).toString())) {
            String[] days = new String[2 * DAYS + 1];
            for (int i = 0; i < days.length; i++) {
                Calendar c = (Calendar) base.clone();
                c.add(Calendar.DAY_OF_YEAR, i - DAYS);
                days[i] = DateFormat.format("MMM d EEE", c).toString();
            }
            dayWheel.setDisplayedValues(days);
        }
        dayWheel.setValue(DAYS);
        hourWheel.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setValue(calendar.get(Calendar.MINUTE));
        dayWheel.invalidate();
    }

    /** The time on the wheels. */
    public Calendar getTime() {
        return (Calendar) time.clone();
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.listener = listener;
    }
}
