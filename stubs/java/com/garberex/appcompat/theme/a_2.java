// Stand-in for the COUI widget kit's theme overlay under its obfuscated name (theme.a): i() is the
// instance, b(context) applies the overlay.
package com.garberex.appcompat.theme;

import android.content.Context;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 i() {
        return INSTANCE;
    }

    public void b(Context context) {
        COUIThemeOverlay.getInstance().applyThemeOverlays(context);
    }
}
