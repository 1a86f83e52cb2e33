// Stand-in for the NearX UI kit's drawable helper: tints a drawable with a colour, and reads a
// drawable by id or from a styled attribute (AppCompat's resource lookup, themed by the context).
package com.heytap.nearx.uikit.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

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

    /** The drawable of {@code resId}, or null for id 0. */
    public static Drawable getCompatDrawable(Context context, int resId) {
        if (resId == 0) {
            return null;
        }
        return AppCompatResources.getDrawable(context, resId);
    }

    /** The drawable that the styled attribute at {@code index} names, or null when it names none. */
    public static Drawable getCompatDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray == null || !typedArray.hasValue(index)) {
            return null;
        }
        int resId = typedArray.getResourceId(index, 0);
        if (resId != 0) {
            return AppCompatResources.getDrawable(context, resId);
        }
        return typedArray.getDrawable(index);
    }
}
