// Stand-in for the COUI widget kit's time-limit picker: hour and minute wheels (12-hour wheels with
// an AM/PM wheel unless set to 24 hours), with optional unit labels; the listener gets the hour of
// day and minute picked.
package com.garberex.appcompat.picker;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class COUITimeLimitPicker extends LinearLayout {

    /** Told when the time changes. */
    public interface OnTimeChangedListener {
        void onTimeChanged(COUITimeLimitPicker picker, int hourOfDay, int minute);
    }

    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final NumberPicker amPmWheel;
    private final TextView hourLabel;
    private final TextView minuteLabel;
    private boolean is24Hour;
    private int hourOfDay;
    private int minute;
    private OnTimeChangedListener listener;

    public COUITimeLimitPicker(Context context) {
        this(context, null);
    }

    public COUITimeLimitPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUITimeLimitPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.getDefault(), "%02d", value);
        hourWheel = new NumberPicker(context);
        hourWheel.setFormatter(twoDigits);
        hourLabel = new TextView(context);
        hourLabel.setText("h");
        minuteWheel = new NumberPicker(context);
        minuteWheel.setMinValue(0);
        minuteWheel.setMaxValue(59);
        minuteWheel.setFormatter(twoDigits);
        minuteLabel = new TextView(context);
        minuteLabel.setText("min");
        amPmWheel = new NumberPicker(context);
        amPmWheel.setMinValue(0);
        amPmWheel.setMaxValue(1);
        amPmWheel.setDisplayedValues(new DateFormatSymbols().getAmPmStrings());
        for (NumberPicker p : new NumberPicker[]{hourWheel, minuteWheel, amPmWheel}) {
            p.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
        addView(hourWheel, wrap());
        addView(hourLabel, wrap());
        addView(minuteWheel, wrap());
        addView(minuteLabel, wrap());
        addView(amPmWheel, wrap());
        java.util.Calendar now = java.util.Calendar.getInstance();
        hourOfDay = now.get(java.util.Calendar.HOUR_OF_DAY);
        minute = now.get(java.util.Calendar.MINUTE);
        setIs24HourView(DateFormat.is24HourFormat(context));
        hourWheel.setOnValueChangedListener((p, o, n) -> {
            hourOfDay = is24Hour ? n : (n % 12) + (amPmWheel.getValue() == 1 ? 12 : 0);
            notifyChanged();
        });
        minuteWheel.setOnValueChangedListener((p, o, n) -> {
            minute = n;
            notifyChanged();
        });
        amPmWheel.setOnValueChangedListener((p, o, n) -> {
            hourOfDay = (hourOfDay % 12) + (n == 1 ? 12 : 0);
            notifyChanged();
        });
    }

    private static LayoutParams wrap() {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        return lp;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onTimeChanged(this, hourOfDay, minute);
        }
    }

    private void showTime() {
        if (is24Hour) {
            hourWheel.setValue(hourOfDay);
        } else {
            int h = hourOfDay % 12;
            hourWheel.setValue(h == 0 ? 12 : h);
            amPmWheel.setValue(hourOfDay >= 12 ? 1 : 0);
        }
        minuteWheel.setValue(minute);
    }

    public void setIs24HourView(boolean is24HourView) {
        is24Hour = is24HourView;
        hourWheel.setMinValue(is24HourView ? 0 : 1);
        hourWheel.setMaxValue(is24HourView ? 23 : 12);
        amPmWheel.setVisibility(is24HourView ? GONE : VISIBLE);
        showTime();
    }

    public boolean is24HourView() {
        return is24Hour;
    }

    /** Shows or hides the unit labels beside the wheels. */
    public void setTextVisibility(boolean visible) {
        hourLabel.setVisibility(visible ? VISIBLE : GONE);
        minuteLabel.setVisibility(visible ? VISIBLE : GONE);
    }

    public Integer getCurrentHour() {
        return hourOfDay;
    }

    public void setCurrentHour(Integer hour) {
        if (hour == null || hour == hourOfDay) {
            return;
        }
        hourOfDay = hour;
        showTime();
        notifyChanged();
    }

    public Integer getCurrentMinute() {
        return minute;
    }

    public void setCurrentMinute(Integer minute) {
        if (minute == null || minute == this.minute) {
            return;
        }
        this.minute = minute;
        showTime();
        notifyChanged();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        hourWheel.setEnabled(enabled);
        minuteWheel.setEnabled(enabled);
        amPmWheel.setEnabled(enabled);
    }
}
