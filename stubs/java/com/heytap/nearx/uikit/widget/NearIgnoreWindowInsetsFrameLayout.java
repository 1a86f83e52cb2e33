// Stand-in for the NearX UI kit's frame that can ignore the bottom window inset: with the bottom
// ignored its children get the insets with a bottom of 0; otherwise the bottom inset plus the
// offset set (a negative offset moves the content down by that much).
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class NearIgnoreWindowInsetsFrameLayout extends FrameLayout {

    private boolean ignoreBottom;
    private int bottomOffset;

    public NearIgnoreWindowInsetsFrameLayout(Context context) {
        super(context);
    }

    public NearIgnoreWindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearIgnoreWindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIgnoreWindowInsetsBottom(boolean ignore) {
        if (ignoreBottom != ignore) {
            ignoreBottom = ignore;
            requestApplyInsets();
        }
    }

    public void setWindowInsetsBottomOffset(int offset) {
        if (bottomOffset != offset) {
            bottomOffset = offset;
            requestApplyInsets();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        int bottom = ignoreBottom ? 0 : Math.max(0, insets.getSystemWindowInsetBottom() + bottomOffset);
        return super.dispatchApplyWindowInsets(insets.replaceSystemWindowInsets(
                insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), bottom));
    }
}
