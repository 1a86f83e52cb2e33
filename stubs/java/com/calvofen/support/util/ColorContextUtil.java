// Stand-in for the older Color UI kit's context helper: reads a colour attribute of a theme.
package com.calvofen.support.util;

import android.content.Context;
import android.content.res.TypedArray;

public class ColorContextUtil {

    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, defaultColor);
        } finally {
            a.recycle();
        }
    }
}
