// Stand-in for the COUI widget kit's number picker: a frame holding a platform NumberPicker wheel;
// the value-change listener (f) gets this picker, the old and the new value.
package com.garberex.appcompat.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

public class COUINumberPicker extends FrameLayout {

    /** Told when the value changes. */
    public interface f {
        void a(COUINumberPicker picker, int oldVal, int newVal);
    }

    protected final NumberPicker wheel;
    private f valueChangeListener;

    public COUINumberPicker(Context context) {
        this(context, null);
    }

    public COUINumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUINumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelValueChanged(oldVal, newVal));
    }

    /** Called on every change of value; passes it to the listener. */
    protected void onWheelValueChanged(int oldVal, int newVal) {
        if (valueChangeListener != null) {
            valueChangeListener.a(this, oldVal, newVal);
        }
    }

    public void setOnValueChangedListener(f listener) {
        valueChangeListener = listener;
    }

    public int getMinValue() {
        return wheel.getMinValue();
    }

    public void setMinValue(int min) {
        wheel.setMinValue(min);
    }

    public int getMaxValue() {
        return wheel.getMaxValue();
    }

    public void setMaxValue(int max) {
        wheel.setMaxValue(max);
    }

    public int getValue() {
        return wheel.getValue();
    }

    public void setValue(int value) {
        wheel.setValue(value);
    }

    public boolean getWrapSelectorWheel() {
        return wheel.getWrapSelectorWheel();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wheel.setWrapSelectorWheel(wrap);
    }

    public void setFormatter(NumberPicker.Formatter formatter) {
        wheel.setFormatter(formatter);
    }

    public void setDisplayedValues(String[] values) {
        wheel.setDisplayedValues(values);
    }

    /** Gives the wheel a light rounded background, or none. */
    public void setHasBackground(boolean hasBackground) {
        if (hasBackground) {
            android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
            bg.setColor(Color.argb(0x0D, 0, 0, 0));
            bg.setCornerRadius(8 * getResources().getDisplayMetrics().density);
            setBackground(bg);
        } else {
            setBackground(null);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        wheel.setEnabled(enabled);
    }
}
