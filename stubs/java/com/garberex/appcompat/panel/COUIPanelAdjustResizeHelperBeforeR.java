// Stand-in for the COUI widget kit's panel resize helper for systems before Android R: it reads the
// keyboard from the system window insets, remembers the last height it applied
// (mAdjustKeyboardHeight) and whether the keyboard is up (mAdjustResizeType: 1 up, 2 down), and
// applies it through adjustResizeBeforeR. windowType is the window's type (subclasses read it).
package com.garberex.appcompat.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

public class COUIPanelAdjustResizeHelperBeforeR extends COUIPanelAdjustResizeHelper {

    private int mAdjustResizeType = 2;
    private int mAdjustKeyboardHeight;
    protected int windowType = WindowManager.LayoutParams.TYPE_APPLICATION;

    public void setWindowType(int type) {
        windowType = type;
    }

    @Override
    public void adjustResize(Context context, ViewGroup container, WindowInsets rootInsets, View view, boolean animate) {
        if (container == null || rootInsets == null) {
            return;
        }
        int keyboard = rootInsets.getSystemWindowInsetBottom();
        if (windowType != WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
            keyboard -= COUINavigationBarUtil.getNavigationBarHeight(context);
        }
        if (keyboard > 0) {
            adjustResizeBeforeR(container, true, keyboard);
        } else if (mAdjustResizeType != 2) {
            adjustResizeBeforeR(container, false, mAdjustKeyboardHeight);
        }
    }

    private void adjustResizeBeforeR(ViewGroup container, boolean keyboardUp, int keyboardHeight) {
        mAdjustResizeType = keyboardUp ? 1 : 2;
        mAdjustKeyboardHeight = keyboardHeight;
        applyKeyboardHeight(container, keyboardUp ? keyboardHeight : 0);
    }

    @Override
    public void releaseData() {
        super.releaseData();
        mAdjustResizeType = 2;
        mAdjustKeyboardHeight = 0;
    }
}
