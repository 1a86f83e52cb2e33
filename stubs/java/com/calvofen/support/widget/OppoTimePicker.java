// Stand-in for the older Color UI kit's time picker: hour and minute wheels (ColorNumberPicker,
// ids hour and minute; 12-hour wheels with an AM/PM wheel unless set to 24 hours) and optional unit
// labels; the listener gets the hour of day and minute picked.
package com.calvofen.support.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class OppoTimePicker extends FrameLayout {

    public interface OnTimeChangedListener {
        void onTimeChanged(OppoTimePicker view, int hourOfDay, int minute);
    }

    private final ColorNumberPicker hourWheel;
    private final ColorNumberPicker minuteWheel;
    private final ColorNumberPicker amPmWheel;
    private final TextView hourLabel;
    private final TextView minuteLabel;
    private boolean is24Hour;
    private int hourOfDay;
    private int minute;
    private OnTimeChangedListener listener;

    public OppoTimePicker(Context context) {
        this(context, null);
    }

    public OppoTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OppoTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.getDefault(), "%02d", value);
        hourWheel = new ColorNumberPicker(context);
        hourWheel.setId(coui.support.appcompat.R.id.hour);
        hourWheel.setFormatter(twoDigits);
        hourLabel = new TextView(context);
        hourLabel.setText("h");
        minuteWheel = new ColorNumberPicker(context);
        minuteWheel.setId(coui.support.appcompat.R.id.minute);
        minuteWheel.setMinValue(0);
        minuteWheel.setMaxValue(59);
        minuteWheel.setFormatter(twoDigits);
        minuteLabel = new TextView(context);
        minuteLabel.setText("min");
        amPmWheel = new ColorNumberPicker(context);
        amPmWheel.setMinValue(0);
        amPmWheel.setMaxValue(1);
        amPmWheel.setDisplayedValues(new DateFormatSymbols().getAmPmStrings());
        row.addView(hourWheel);
        row.addView(hourLabel);
        row.addView(minuteWheel);
        row.addView(minuteLabel);
        row.addView(amPmWheel);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        Calendar now = Calendar.getInstance();
        hourOfDay = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        setIs24HourView(DateFormat.is24HourFormat(context));
        hourWheel.setOnValueChangedListener((ColorNumberPicker.OnValueChangeListener) (p, o, n) -> {
            hourOfDay = is24Hour ? n : (n % 12) + (amPmWheel.getValue() == 1 ? 12 : 0);
            notifyChanged();
        });
        minuteWheel.setOnValueChangedListener((ColorNumberPicker.OnValueChangeListener) (p, o, n) -> {
            minute = n;
            notifyChanged();
        });
        amPmWheel.setOnValueChangedListener((ColorNumberPicker.OnValueChangeListener) (p, o, n) -> {
            hourOfDay = (hourOfDay % 12) + (n == 1 ? 12 : 0);
            notifyChanged();
        });
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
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

    public void setIs24HourView(Boolean is24HourView) {
        is24Hour = Boolean.TRUE.equals(is24HourView);
        hourWheel.setMinValue(is24Hour ? 0 : 1);
        hourWheel.setMaxValue(is24Hour ? 23 : 12);
        amPmWheel.setVisibility(is24Hour ? GONE : VISIBLE);
        showTime();
    }

    public void setTextVisibility(boolean visible) {
        hourLabel.setVisibility(visible ? VISIBLE : GONE);
        minuteLabel.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The hour of day on the wheels. */
    public Integer getCurrentHour() {
        return hourOfDay;
    }

    public void setCurrentHour(Integer hour) {
        if (hour == null) {
            return;
        }
        hourOfDay = hour;
        showTime();
        notifyChanged();
    }

    /** The value of the minute wheel. */
    public Integer getCurrentMinute() {
        return minuteWheel.getValue();
    }

    public void setCurrentMinute(Integer minute) {
        if (minute == null) {
            return;
        }
        this.minute = minute;
        minuteWheel.setValue(minute);
        notifyChanged();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener l) {
        listener = l;
    }
}
