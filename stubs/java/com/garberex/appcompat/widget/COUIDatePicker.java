// Stand-in for the COUI widget kit's date picker under its older package (widget): the picker
// package's date picker; a(y, m, d, listener) sets the date and the listener (c) told of changes.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUIDatePicker extends com.garberex.appcompat.picker.COUIDatePicker {

    /** Told when the date changes. */
    public interface c {
        void onDateChanged(COUIDatePicker view, int year, int month, int dayOfMonth);
    }

    public COUIDatePicker(Context context) {
        super(context);
    }

    public COUIDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void a(int year, int month, int dayOfMonth, c listener) {
        q(year, month, dayOfMonth, listener == null ? null
                : (picker, y, m, d) -> listener.onDateChanged(this, y, m, d));
    }
}
