// Stand-in for the COUI widget kit's bottom sheet dialog: a dialog whose content sits in a panel
// (drag handle, content, button bar) at the bottom of the screen, moved by a COUIBottomSheetBehavior;
// dragging it away or touching outside cancels it (when cancelable), as Material's bottom sheet does.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.garberex.appcompat.widget.COUIPanelContentLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class COUIBottomSheetDialog extends AppCompatDialog {

    private final CoordinatorLayout coordinator;
    private final FrameLayout sheet;
    private final COUIPanelContentLayout panel;
    private final COUIBottomSheetBehavior<FrameLayout> behavior;
    private final GradientDrawable sheetBackground = new GradientDrawable();
    private View contentView;
    private View.OnTouchListener outsideTouchListener;
    private COUIPanelDragListener panelDragListener;
    private Runnable backPressedHandler;
    private boolean canPullUp = true;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public COUIBottomSheetDialog(Context context) {
        this(context, 0);
    }

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();
        float d = c.getResources().getDisplayMetrics().density;
        coordinator = new CoordinatorLayout(c);
        View touchOutside = new View(c);
        touchOutside.setOnTouchListener((v, event) -> {
            if (outsideTouchListener != null && outsideTouchListener.onTouch(v, event)) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && cancelable && canceledOnTouchOutside && isShowing()) {
                cancel();
            }
            return true;
        });
        coordinator.addView(touchOutside, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        sheet = new FrameLayout(c);
        sheetBackground.setColor(Color.WHITE);
        float r = 24 * d;
        sheetBackground.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        sheet.setBackground(sheetBackground);
        sheet.setClickable(true);
        behavior = createBehavior();
        behavior.setHideable(true);
        behavior.setSkipCollapsed(true);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    COUIPanelDragListener intercept = behavior.getPullDownListener();
                    if ((intercept != null && intercept.onDragWhileEditing())
                            || (panelDragListener != null && panelDragListener.onDragWhileEditing())) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        doFeedbackAnimation();
                    } else {
                        cancel();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.setBehavior(behavior);
        coordinator.addView(sheet, lp);
        panel = new COUIPanelContentLayout(c);
        sheet.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        super.setContentView(coordinator);
        coordinator.setOnApplyWindowInsetsListener((v, insets) -> {
            getAdjustResizeHelper().adjustResize(getContext(), sheet, insets, v, true);
            return insets;
        });
    }

    private COUIPanelAdjustResizeHelper adjustResizeHelper;

    /** The helper that lifts the panel above the keyboard. */
    public COUIPanelAdjustResizeHelper getAdjustResizeHelper() {
        if (adjustResizeHelper == null) {
            adjustResizeHelper = new COUIPanelAdjustResizeHelper();
        }
        return adjustResizeHelper;
    }

    /** Makes the behaviour that moves the sheet. */
    protected COUIBottomSheetBehavior<FrameLayout> createBehavior() {
        return new COUIBottomSheetBehavior<>();
    }

    /** The sheet that holds the panel. */
    protected FrameLayout getSheet() {
        return sheet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.3f);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                    | (window.getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        panel.setContent(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (view != null) {
            view.setLayoutParams(params);
        }
        setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, panel.getContentContainer(), false));
    }

    /** The view set with setContentView. */
    public View getContentView() {
        return contentView;
    }

    public COUIBottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    public COUIPanelContentLayout getDragableLinearLayout() {
        return panel;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
        behavior.setHideable(flag);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
    }

    /** Makes the panel take (nearly) the full height of the window. */
    public void setIsShowInMaxHeight(boolean max) {
        panel.getContentContainer().setMinimumHeight(max
                ? Math.round(getContext().getResources().getDisplayMetrics().heightPixels * 0.9f) : 0);
    }

    /** The panel layout (drag handle, content, button bar), under its obfuscated name. */
    public COUIPanelContentLayout z0() {
        return panel;
    }

    /** Whether the panel re-lays itself out when the window changes size (it always follows here). */
    public void setFollowWindowChange(boolean follow) {
        coordinator.setFitsSystemWindows(follow);
    }

    /** Colour of the navigation bar while the sheet shows. */
    public void setNavColor(int color) {
        Window window = getWindow();
        if (window != null) {
            window.setNavigationBarColor(color);
        }
    }

    /** Runs instead of the default (cancel) when back is pressed. */
    public void setOnBackPressedHandler(Runnable handler) {
        backPressedHandler = handler;
    }

    @Override
    public void onBackPressed() {
        if (backPressedHandler != null) {
            backPressedHandler.run();
        } else {
            super.onBackPressed();
        }
    }

    /** Whether the panel may be dragged up beyond its height; when not, it stays at its size. */
    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    public boolean isCanPullUp() {
        return canPullUp;
    }

    /** Gets the touches outside the panel first; returning true keeps them from cancelling it. */
    public void setOutSideViewTouchListener(View.OnTouchListener listener) {
        outsideTouchListener = listener;
    }

    public void setPanelDragListener(COUIPanelDragListener listener) {
        panelDragListener = listener;
    }

    public void setPanelDragViewDrawable(Drawable drawable) {
        panel.setDragViewDrawable(drawable);
    }

    public void setPanelBackgroundTintColor(int color) {
        sheetBackground.setColor(color);
    }

    /** Shows the left button (button2). */
    public void setLeftButton(CharSequence text, View.OnClickListener listener) {
        panel.setButton(android.R.id.button2, text, listener);
    }

    /** Shows the centre button (button3). */
    public void setCenterButton(CharSequence text, View.OnClickListener listener) {
        panel.setButton(android.R.id.button3, text, listener);
    }

    /** Shows the right button (button1). */
    public void setRightButton(CharSequence text, View.OnClickListener listener) {
        panel.setButton(android.R.id.button1, text, listener);
    }

    /** Nudges the panel up and back, to say it can't be closed now. */
    public void doFeedbackAnimation() {
        float d = getContext().getResources().getDisplayMetrics().density;
        sheet.animate().translationY(-12 * d).setDuration(120)
                .withEndAction(() -> sheet.animate().translationY(0).setDuration(120).start()).start();
    }

    /** Dismisses the panel; the stand-in has no slide-out animation, so the flag changes nothing. */
    public void dismiss(boolean withAnimation) { dismiss(); }
}
