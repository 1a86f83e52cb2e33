// Stand-in for the COUI widget kit's panel resize helper: when the keyboard shows, it lifts the panel
// container above it by giving the container a bottom padding of the keyboard's height (less the
// navigation bar), and takes the padding away when the keyboard hides.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public class COUIPanelAdjustResizeHelper {

    private int basePaddingBottom = -1;

    public void adjustResize(Context context, ViewGroup container, WindowInsets rootInsets, View view, boolean animate) {
        if (container == null || rootInsets == null) {
            return;
        }
        int keyboard;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            keyboard = Math.max(0, rootInsets.getInsets(WindowInsets.Type.ime()).bottom
                    - rootInsets.getInsets(WindowInsets.Type.navigationBars()).bottom);
        } else {
            keyboard = Math.max(0, rootInsets.getSystemWindowInsetBottom()
                    - COUINavigationBarUtil.getNavigationBarHeight(context));
        }
        applyKeyboardHeight(container, keyboard);
    }

    /** Pads the container's bottom by the keyboard's height (0 when it is hidden). */
    protected void applyKeyboardHeight(ViewGroup container, int keyboardHeight) {
        if (basePaddingBottom < 0) {
            basePaddingBottom = container.getPaddingBottom();
        }
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(),
                container.getPaddingRight(), basePaddingBottom + keyboardHeight);
    }

    /** Forgets the container's original padding. */
    public void releaseData() {
        basePaddingBottom = -1;
    }
}
