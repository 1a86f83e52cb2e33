// Stand-in for the COUI widget kit's theme overlay helper (a.v, obfuscated): v.a() is the instance,
// a(context) lays the kit's theme overlay over the context's theme.
package com.garberex.appcompat.a;

import android.content.Context;

import com.garberex.appcompat.theme.COUIThemeOverlay;

public class v {

    private static final v INSTANCE = new v();

    public static v a() {
        return INSTANCE;
    }

    public void a(Context context) {
        COUIThemeOverlay.getInstance().applyThemeOverlays(context);
    }
}
