// Stand-in for the responsive-UI kit's model of a window: from its width and height in pixels it
// gives the window's size class.
package com.garberex.component.responsiveui;

import android.content.Context;

import com.garberex.component.responsiveui.window.WindowSizeClass;
import com.garberex.component.responsiveui.window.WindowWidthSizeClass;

public class ResponsiveUIModel {

    private final float widthDp;

    public ResponsiveUIModel(Context context, int widthPx, int heightPx) {
        widthDp = widthPx / context.getResources().getDisplayMetrics().density;
    }

    public WindowSizeClass windowSizeClass() {
        return new WindowSizeClass(WindowWidthSizeClass.fromWidthDp(widthDp));
    }
}
