/*
 * Tracks whether the soft keyboard is shown by watching the IME insets of a window's decor view on
 * every global layout pass. A visibility change first sets a transitional state (show or hide) and
 * notifies the listener. It then restarts a 600 ms delayed check, which re-reads the insets,
 * settles the state to showed or hidden and notifies again. So one change normally produces two
 * onChange calls, and isKeyboardShown is true only after the delayed check has confirmed the
 * keyboard.
 */
package com.coloros.sharescreen.common.utils;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

/**
 * Monitor softKeyboard status
 *
 */
public class SoftKeyboardListener {
    private static final String TAG = "SoftKeyboardListener";

    private static final int STATE_IMI_HIDDEN = 0;
    private static final int STATE_IMI_SHOW = 1;
    private static final int STATE_IMI_SHOWED = 2;
    private static final int STATE_IMI_HIDE = 3;

    private static final int DELAY_STATE_CHECK_TIME_MS = 600;

    /**
     * Transitional or settled state; only the delayed check writes the settled values.
     */
    private int softInputState = STATE_IMI_HIDDEN;
    /**
     * Last raw IME visibility seen by the layout listener, used to ignore layout passes that do
     * not change it.
     */
    private boolean keyboardVisible = false;
    private OnSoftKeyBoardChangeListener listener;
    private View decorView;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;

    /**
     * Re-reads visibility instead of trusting the transitional state, because the keyboard may
     * have been dismissed again during the delay.
     */
    private Runnable stateCheckTask = new Runnable() {
        @Override
        public void run() {
            if (isImeVisible()) {
                softInputState = STATE_IMI_SHOWED;
            } else {
                softInputState = STATE_IMI_HIDDEN;
            }
            LogUtils.logDebug(TAG, "Soft input state " + softInputState, null);
            if (null != listener) {
                listener.onChange();
            }
        }
    };

    public SoftKeyboardListener(Window window) {
        decorView = window.getDecorView();
        // Seeded from the current insets, so a keyboard already showing at construction does not
        // count as a change.
        keyboardVisible = isImeVisible();
        layoutListener = () -> {
            boolean visible = isImeVisible();
            if (visible == keyboardVisible) {
                return;
            }
            keyboardVisible = visible;
            if (visible) {
                softInputState = STATE_IMI_SHOW;
            } else {
                softInputState = STATE_IMI_HIDE;
            }
            scheduleStateCheck();
            LogUtils.logDebug(TAG, "observeSoftKeyboardStateByDelayTime state " + softInputState, null);
            if (null != listener) {
                listener.onChange();
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Insets are null when the decor view is not attached to a window; that case reports not
     * visible.
     */
    private boolean isImeVisible() {
        WindowInsets insets = decorView.getRootWindowInsets();
        if (null == insets) {
            LogUtils.logWarn(TAG, "Ime insets is null.", null);
            return false;
        }
        return WindowInsetsCompat.toWindowInsetsCompat(insets)
                .isVisible(WindowInsetsCompat.Type.ime());
    }

    private void scheduleStateCheck() {
        // Removing first restarts the timer, so toggles 200 ms apart yield one settled callback
        // 600 ms after the last one.
        decorView.removeCallbacks(stateCheckTask);
        decorView.postDelayed(stateCheckTask, DELAY_STATE_CHECK_TIME_MS);
    }

    /**
     * Cancels any pending check, then detaches the listener from the given window's decor view, so
     * pass the window that was given to the constructor.
     */
    public void unobserveWindow(Window window) {
        decorView.removeCallbacks(stateCheckTask);
        decorView = window.getDecorView();
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public boolean isKeyboardShown() {
        return softInputState == STATE_IMI_SHOWED;
    }

    /**
     * Observe softkeyboard state
     *
     */
    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Soft keyboard state callback
     *
     */
    public interface OnSoftKeyBoardChangeListener {
        /**
         * Soft keyboard state changed
         */
        void onChange();
    }
}
