// Stand-in for the COUI widget kit's theme overlay: applyThemeOverlays lays the kit's overlay style
// (its colour and dialog attributes, stubs/res) over a context's theme, without replacing values
// the theme already sets.
package com.garberex.appcompat.theme;

import android.content.Context;

public class COUIThemeOverlay {

    private static final COUIThemeOverlay INSTANCE = new COUIThemeOverlay();

    public static COUIThemeOverlay getInstance() {
        return INSTANCE;
    }

    public void applyThemeOverlays(Context context) {
        context.getTheme().applyStyle(coui.support.appcompat.R.style.COUIThemeOverlay, false);
    }
}
