// Stand-in for the older Color UI kit's number picker: a platform NumberPicker wheel whose
// listener and formatter take the kit's types.
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class ColorNumberPicker extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(ColorNumberPicker picker, int oldVal, int newVal);
    }

    public interface Formatter extends NumberPicker.Formatter {
    }

    public ColorNumberPicker(Context context) {
        super(context);
    }

    public ColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (NumberPicker.OnValueChangeListener) (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }
}
