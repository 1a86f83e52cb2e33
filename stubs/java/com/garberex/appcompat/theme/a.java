// Stand-in for the COUI widget kit's theme overlay under its obfuscated name (theme.a): i() is the
// instance, b(context) applies the overlay, n(context) says whether the context's theme carries the
// kit's colours.
package com.garberex.appcompat.theme;

import android.content.Context;
import android.util.TypedValue;

public class a {

    private static final a INSTANCE = new a();

    public static a i() {
        return INSTANCE;
    }

    public void b(Context context) {
        COUIThemeOverlay.getInstance().applyThemeOverlays(context);
    }

    public boolean n(Context context) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(coui.support.appcompat.R.attr.couiColorPrimary, value, true);
    }
}
