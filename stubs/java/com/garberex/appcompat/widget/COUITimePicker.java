// Stand-in for the COUI widget kit's COUITimePicker under its older package (widget): the picker
// package's COUITimePicker.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUITimePicker extends com.garberex.appcompat.picker.COUITimePicker {

    public COUITimePicker(Context context) {
        super(context);
    }

    public COUITimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUITimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
