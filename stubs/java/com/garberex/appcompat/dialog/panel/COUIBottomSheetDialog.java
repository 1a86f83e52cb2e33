// Stand-in for the COUI widget kit's bottom sheet dialog under its older package (dialog.panel):
// the same dialog as com.garberex.appcompat.panel.COUIBottomSheetDialog, with the obfuscated names
// its callers use (a = peek height / button bar, b = cancelable, o = panel layout, n = feedback
// nudge, m = the sheet, k / l = current / largest height).
package com.garberex.appcompat.dialog.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garberex.appcompat.widget.COUIPanelContentLayout;

public class COUIBottomSheetDialog extends com.garberex.appcompat.panel.COUIBottomSheetDialog {

    public COUIBottomSheetDialog(Context context) {
        super(context);
    }

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected COUIBottomSheetBehavior<FrameLayout> createBehavior() {
        return new COUIBottomSheetBehavior<>();
    }

    @Override
    public COUIBottomSheetBehavior<FrameLayout> getBehavior() {
        return (COUIBottomSheetBehavior<FrameLayout>) super.getBehavior();
    }

    /** Height the sheet peeks at, in pixels. */
    public void a(int peekHeight) {
        getBehavior().setPeekHeight(peekHeight);
    }

    public void b(boolean cancelable) {
        setCancelable(cancelable);
    }

    /**
     * Shows the button bar: left (button2), centre (button3) and right (button1) buttons, each only
     * if its text is set; vertical lays them out one under another.
     */
    public void a(boolean vertical, String leftText, View.OnClickListener leftListener,
            String centerText, View.OnClickListener centerListener,
            String rightText, View.OnClickListener rightListener) {
        if (leftText != null) {
            setLeftButton(leftText, leftListener);
        }
        if (centerText != null) {
            setCenterButton(centerText, centerListener);
        }
        if (rightText != null) {
            setRightButton(rightText, rightListener);
        }
        LinearLayout bar = getDragableLinearLayout().getBtnBarLayout();
        if (vertical) {
            bar.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < bar.getChildCount(); i++) {
                bar.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** The right button (button1) of the button bar. */
    public android.widget.Button j() {
        return getDragableLinearLayout().getBtnBarLayout().findViewById(android.R.id.button1);
    }

    public COUIPanelContentLayout o() {
        return getDragableLinearLayout();
    }

    public void n() {
        doFeedbackAnimation();
    }

    public View m() {
        return getSheet();
    }

    /** Current height of the sheet. */
    public int k() {
        return getSheet().getHeight();
    }

    /** Largest height the sheet may take (the window's height). */
    public int l() {
        View decor = getWindow() != null ? getWindow().getDecorView() : null;
        return decor != null ? decor.getHeight() : getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
