/*
 * Hosts a time picker inside a preference row and keeps the picker's state in fields so that it
 * survives rebinding. Each setter stores its values and calls notifyChanged, which leads to
 * onBindViewHolder. There the picker is looked up again, its mode, text visibility and ranges are
 * pushed to it, and then the stored hour and minute are shown. Changes the user makes flow back
 * through onTimeChanged into the same fields and on to an outside listener.
 */
package com.coloros.familyguard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceViewHolder;

import com.calvofen.support.preference.ColorPreference;
import com.calvofen.support.widget.ColorNumberPicker;
import com.calvofen.support.widget.OppoTimePicker;
import com.coloros.familyguard.R;

public class LimitTimeSettingPreference extends ColorPreference implements ColorNumberPicker
        .OnValueChangeListener, OppoTimePicker.OnTimeChangedListener {
    /**
     * Replaced on each bind and null until the first one, which is why both apply methods check
     * it.
     */
    private CustomOppoTimerPicker timePicker;
    private OppoTimePicker.OnTimeChangedListener timeChangeListener;
    private int hour;
    private int minute;
    /**
     * Minute range for the picker; even these 0..59 defaults take effect only after setValueRange
     * supplies a converter, because applyToPicker skips the range while rangeListener is null.
     */
    private int minValue = 0;
    private int maxValue = 59;
    private int secondaryMin;
    private int secondaryMax;
    private boolean is24Hour;
    private boolean textVisible = false;
    private CustomOppoTimerPicker.ValueConverter rangeListener;
    private CustomOppoTimerPicker.ValueConverter secondaryListener;

    public LimitTimeSettingPreference(Context context) {
        this(context, null);
    }

    public LimitTimeSettingPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitTimeSettingPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public LimitTimeSettingPreference(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The layout must contain a CustomOppoTimerPicker with id time_picker, because
        // bindTimePicker casts the found view to that type.
        setLayoutResource(R.layout.settings_limit_time_pref_layout);
    }

    private void bindTimePicker(View view) {
        timePicker = (CustomOppoTimerPicker) view.findViewById(R.id.time_picker);
        timePicker.setOnTimeChangedListener(this);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        bindTimePicker(view);
        // Mode and ranges go to the picker before the stored time, so the hour and minute are
        // written last.
        applyToPicker();
        applyCurrentTime();
    }

    @Override
    public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
        notifyChanged();
    }

    public void setTextVisible(boolean visible) {
        this.textVisible = visible;
        notifyChanged();
    }

    /**
     * With a null listener the new bounds are stored but never applied to the picker.
     */
    public void setValueRange(int minValue, int maxValue,
            CustomOppoTimerPicker.ValueConverter listener) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.rangeListener = listener;
        notifyChanged();
    }

    public void setSecondaryRange(int secondaryMin, int secondaryMax,
            CustomOppoTimerPicker.ValueConverter secondaryListener) {
        this.secondaryMin = secondaryMin;
        this.secondaryMax = secondaryMax;
        this.secondaryListener = secondaryListener;
        notifyChanged();
    }

    private void applyToPicker() {
        if (timePicker != null) {
            timePicker.setIs24HourView(is24Hour);
            timePicker.setTextVisibility(textVisible);

            if (rangeListener != null) {
                timePicker.setMinuteRange(minValue, maxValue, rangeListener);
            }
            if (secondaryListener != null) {
                timePicker.setHourRange(secondaryMin, secondaryMax, secondaryListener);
            }
        }
    }

    public void setCurrentTime(int hour, int minute) {
        // Skips the rebind when the time is unchanged; calling with 8:30 twice notifies only once.
        if (this.hour != hour || this.minute != minute) {
            this.hour = hour;
            this.minute = minute;
            notifyChanged();
        }
    }

    private void applyCurrentTime() {
        // 显示
        if (timePicker != null) {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
    }

    public void setTimeChangedListener(OppoTimePicker.OnTimeChangedListener listener) {
        this.timeChangeListener = listener;
    }

    /**
     * Fields are updated without notifyChanged, so the next bind shows what the user picked and no
     * rebind runs while the user is scrolling.
     */
    @Override
    public void onTimeChanged(OppoTimePicker view, int hourOfDay, int minute) {
        this.hour = hourOfDay;
        this.minute = minute;
        if (timeChangeListener != null) {
            timeChangeListener.onTimeChanged(view, hourOfDay, minute);
        }
    }
}
