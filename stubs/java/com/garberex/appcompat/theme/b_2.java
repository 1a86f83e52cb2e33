// Stand-in for the COUI widget kit's context helper (theme.b, obfuscated): a(context, attr) reads a
// colour attribute of the context's theme.
package com.garberex.appcompat.theme;

import android.content.Context;
import android.content.res.TypedArray;

public class b_2 {

    public static int a(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
