/*
 * Time picker whose hour and minute columns store indices rather than real values. A
 * ValueConverter maps each index to a value and back, and also formats the column labels. The
 * constructors look up the child column views by id. The range setters convert their bounds to
 * indices, and the minute getter and setter translate between index and value. Only the minute
 * current value is translated here.
 */
package com.coloros.familyguard.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calvofen.support.widget.ColorNumberPicker;
import com.coloros.familyguard.R;

public class CustomOppoTimerPicker extends LocalOppoTimePicker {
    private ColorNumberPicker hourPicker;
    private ColorNumberPicker minutePicker;
    private int minHour;
    private int maxHour;
    private int minMinute;
    private int maxMinute;
    /**
     * Converters are null until a range setter runs; until then index and value are the same
     * number.
     */
    private ValueConverter hourConverter;
    private ValueConverter minuteConverter;

    public CustomOppoTimerPicker(Context context) {
        super(context);
        scheduleNotify();
    }

    public CustomOppoTimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scheduleNotify();
    }

    public CustomOppoTimerPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scheduleNotify();
    }

    /**
     * Finds the minute and hour column views. If the lookup throws, the error is printed and the
     * fields stay null, so the range setters only store their arguments.
     */
    void scheduleNotify() {
        try {
            minutePicker = findViewById(R.id.minute);
            hourPicker = findViewById(R.id.hour);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The converter is stored before the bounds are converted, so the new converter is used.
     * Example with a five-step converter: setMinuteRange(0, 55, c) gives the column min 0 and max
     * 11.
     */
    public void setMinuteRange(int minMin, int maxMin, ValueConverter converter) {
        this.minMinute = minMin;
        this.maxMinute = maxMin;
        this.minuteConverter = converter;
        if (minutePicker != null) {
            minutePicker.setMinValue(minuteToIndex(minMin));
            minutePicker.setMaxValue(minuteToIndex(maxMin));
            // The converter also acts as the formatter, so labels show converted values, not
            // indices.
            minutePicker.setFormatter(converter);
        }
    }

    public void setHourRange(int minHour, int maxHour, ValueConverter converter) {
        this.minHour = minHour;
        this.maxHour = maxHour;
        this.hourConverter = converter;
        if (hourPicker != null) {
            hourPicker.setMinValue(hourToIndex(minHour));
            hourPicker.setMaxValue(hourToIndex(maxHour));
            hourPicker.setFormatter(converter);
        }
    }

    private int hourToIndex(int hour) {
        return hourConverter != null ? hourConverter.toIndex(hour) : hour;
    }

    private int minuteToIndex(int minute) {
        return minuteConverter != null ? minuteConverter.toIndex(minute) : minute;
    }

    @Override
    public Integer getCurrentMinute() {
        if (minutePicker != null) {
            // Example with a five-step converter: index 7 reads back as 35. Without a column or a
            // converter, the value comes from super.
            int index = minutePicker.getValue();
            if (minuteConverter != null) {
                return minuteConverter.toValue(index);
            }
        }
        return super.getCurrentMinute();
    }

    @Override
    public void setCurrentMinute(Integer minute) {
        // Both the column and the converter are needed. Example: setCurrentMinute(35) passes index
        // 7 to super; otherwise the raw minute is passed.
        if (minutePicker != null && minuteConverter != null) {
            super.setCurrentMinute(minuteConverter.toIndex(minute));
        } else {
            super.setCurrentMinute(minute);
        }
    }

    /**
     * Extending Formatter lets one object both map values and label them.
     */
    public interface ValueConverter extends ColorNumberPicker.Formatter {
        int toValue(int index);

        int toIndex(int val);
    }
}
