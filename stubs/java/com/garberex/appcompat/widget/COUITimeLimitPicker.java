// Stand-in for the COUI widget kit's COUITimeLimitPicker under its older package (widget): the picker
// package's COUITimeLimitPicker.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUITimeLimitPicker extends com.garberex.appcompat.picker.COUITimeLimitPicker {

    public COUITimeLimitPicker(Context context) {
        super(context);
    }

    public COUITimeLimitPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUITimeLimitPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
