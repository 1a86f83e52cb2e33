// Stand-in for the NearX UI kit's theme helper: reads a colour attribute of a context's theme.
package com.heytap.nearx.uikit.utils;

import android.content.Context;

import com.garberex.appcompat.theme.b_2;

public class NearThemeUtil {

    public static int getAttrColor(Context context, int attr) {
        return b_2.a(context, attr);
    }
}
