// Stand-in for the NearX UI kit's drawable helper: tints a drawable with a colour.
package com.heytap.nearx.uikit.utils;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class NearDrawableUtil {

    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
