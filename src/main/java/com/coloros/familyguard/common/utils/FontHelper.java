package com.coloros.familyguard.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Text styles of the older screens: style 3 is the medium weight of the explanatory texts and buttons.
 */
public final class FontHelper {
    private FontHelper() {
    }

    public static void applyTextStyle(Context context, TextView view, int style) {
        if (view == null) {
            return;
        }
        view.setTypeface(style == 3 ? Typeface.create("sans-serif-medium", Typeface.NORMAL) : Typeface.DEFAULT);
    }
}
