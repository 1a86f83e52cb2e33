// Stand-in for the COUI widget kit's number picker under its older package (widget): the picker
// package's number picker, with the older value-change listener type (f).
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUINumberPicker extends com.garberex.appcompat.picker.COUINumberPicker {

    /** Told when the value changes. */
    public interface f {
        void onValueChange(COUINumberPicker picker, int oldVal, int newVal);
    }

    public COUINumberPicker(Context context) {
        super(context);
    }

    public COUINumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUINumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
