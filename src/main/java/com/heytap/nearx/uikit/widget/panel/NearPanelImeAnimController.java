/*
 * Lets a panel move the soft keyboard (IME) itself, by finger or by a timed tween, through
 * Android's window insets animation control API. startControlRequest registers a one-shot
 * controllable-insets listener, which asks the caller's listener for permission and then requests
 * control of the IME inset. Once onReady stores the controller and records whether the keyboard
 * was visible, insetBy, insetTo and animateIme set the bottom inset, clamped between the hidden
 * and shown heights. finish then settles the keyboard shown or hidden, and onFinished or
 * onCancelled clears the state through reset.
 */
package com.heytap.nearx.uikit.widget.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Insets;
import android.os.Build;
import android.os.CancellationSignal;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.ref.WeakReference;

@RequiresApi(Build.VERSION_CODES.R)
public class NearPanelImeAnimController {

    private static final Interpolator IME_ANIM_INTERPOLATOR = new PathInterpolator(0.0f, 0.0f, 0.15f, 1.0f);
    private static final long IME_ANIM_DURATION = 300L;

    /**
     * Fraction of travel at which finish lets a partly moved keyboard settle in the state opposite
     * to the one it started in.
     */
    private static final float SCROLL_THRESHOLD = 0.15f;

    /**
     * Offset modes for insetBy(type, ...): the offset is taken from the current inset in one mode
     * and from the shown-state inset in the other.
     */
    protected static final int TYPE_INSET_BY_CURRENT_STATE = 0;

    protected static final int TYPE_INSET_BY_SHOWN_STATE = 1;

    private boolean mIsImeAnimReady;

    /**
     * Keyboard visibility when control became ready; it sets which way insetTo measures the
     * fraction and which way finish settles.
     */
    private boolean mIsImeShownAtStart;

    private boolean mIsImeAnimExecuting;

    private WindowInsetsAnimationController mWindowInsetsAnimController;

    /**
     * Non-null from startControlRequest until control is ready, refused or reset; finish cancels
     * through it while the request is still pending.
     */
    private CancellationSignal mPendingRequestCancellationSignal;

    /**
     * Held weakly and read only once, in onRequestReady, to learn the keyboard's visibility at
     * that moment.
     */
    private WeakReference<View> mControlRequestView;

    private OnRequestReadyListener mOnRequestReadyListener;

    private WindowInsetsController.OnControllableInsetsChangedListener mOnControllableInsetsChangedListener =
            new WindowInsetsController.OnControllableInsetsChangedListener() {
                @Override
                public void onControllableInsetsChanged(@NonNull WindowInsetsController controller, int typeMask) {
                    // Acts when the IME becomes controllable, or when the mask matches the
                    // floating-window case; any other mask leaves this listener registered.
                    if ((typeMask & WindowInsets.Type.ime()) != 0 || isAppearInFloatingWindowMode(typeMask)) {
                        boolean isAllow = true;
                        if (mOnRequestReadyListener != null) {
                            isAllow = mOnRequestReadyListener.onRequestAllow(typeMask);
                        }
                        if (isAllow) {
                            // Control is requested with duration -1 and a linear interpolator, so
                            // no timed animation runs and every frame is set through insetTo.
                            controller.controlWindowInsetsAnimation(WindowInsets.Type.ime(),
                                    -1, new LinearInterpolator(), mPendingRequestCancellationSignal, mInsetsAnimationControlListener);
                        } else {
                            // A refused request drops the pending signal and the listener; the
                            // stored view reference stays.
                            mPendingRequestCancellationSignal = null;
                            mOnRequestReadyListener = null;
                        }
                        // Removed after the first matching change, whether the request was allowed
                        // or not, so each startControlRequest triggers at most one control
                        // request.
                        controller.removeOnControllableInsetsChangedListener(this);
                    }
                }
            };

    private WindowInsetsAnimationControlListener mInsetsAnimationControlListener =
            new WindowInsetsAnimationControlListener() {
                @Override
                public void onReady(@NonNull WindowInsetsAnimationController controller, int types) {
                    onRequestReady(controller);
                }

                @Override
                public void onFinished(@NonNull WindowInsetsAnimationController controller) {
                    reset();
                }

                @Override
                public void onCancelled(@Nullable WindowInsetsAnimationController controller) {
                    // The listener is null here if onReady has already run, so a cancel after a
                    // successful start is not reported to it.
                    if (mOnRequestReadyListener != null) {
                        mOnRequestReadyListener.onRequest(controller, false);
                    }
                    reset();
                }
            };

    /**
     * Marks control ready, then calls insetBy with 0 as the offset, which reapplies the current
     * inset so the controller's fraction matches the recorded starting state.
     */
    private void onRequestReady(WindowInsetsAnimationController controller) {
        mIsImeAnimReady = true;
        mPendingRequestCancellationSignal = null;
        mWindowInsetsAnimController = controller;
        WeakReference<View> requestView = mControlRequestView;
        if (requestView != null) {
            View view = requestView.get();
            WindowInsets rootInsets = view != null ? view.getRootWindowInsets() : null;
            if (rootInsets != null) {
                // If the view is gone or has no insets, the previous value stays (false after
                // reset).
                mIsImeShownAtStart = rootInsets.isVisible(WindowInsets.Type.ime());
            }
        }
        if (mOnRequestReadyListener != null) {
            mOnRequestReadyListener.onRequest(controller, true);
            mOnRequestReadyListener = null;
        }
        mControlRequestView = null;
        insetBy(TYPE_INSET_BY_CURRENT_STATE);
    }

    /**
     * Leaves mIsImeAnimExecuting and mControlRequestView untouched.
     */
    private void reset() {
        mIsImeAnimReady = false;
        mWindowInsetsAnimController = null;
        mPendingRequestCancellationSignal = null;
        mIsImeShownAtStart = false;
        mOnRequestReadyListener = null;
    }

    /**
     * Tweens the bottom inset from its current value to the shown or hidden height, for example
     * from 0 to 800 over 300 ms, feeding each value to insetTo. Does nothing without a controller.
     */
    public void animateIme(boolean isUp) {
        if (mWindowInsetsAnimController != null) {
            ValueAnimator animator = ValueAnimator.ofInt(getCurrentStateImeInsetHeight(),
                    isUp ? getShownStateImeInsetHeight() : getHiddenStateImeInsetHeight());
            animator.setInterpolator(IME_ANIM_INTERPOLATOR);
            animator.setDuration(IME_ANIM_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int tmp = (int) animator.getAnimatedValue();
                    insetTo(tmp);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mIsImeAnimExecuting = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // ValueAnimator also calls onAnimationEnd after a cancel, so finish runs in
                    // that case too.
                    mIsImeAnimExecuting = false;
                    finish();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mIsImeAnimExecuting = true;
                }
            });
            animator.start();
        }
    }

    /**
     * A keyboard sitting exactly at the shown or hidden height finishes there. Otherwise, for a
     * keyboard that started hidden, a fraction of 0.2 finishes shown and 0.1 finishes hidden. With
     * no controller but a pending request, the request is cancelled, which leads to onCancelled.
     */
    public void finish() {
        if (mWindowInsetsAnimController != null) {
            int curOffset = getCurrentStateImeInsetHeight();
            int shownOffset = getShownStateImeInsetHeight();
            int hiddenOffset = getHiddenStateImeInsetHeight();
            if (curOffset == shownOffset) {
                mWindowInsetsAnimController.finish(true);
            } else if (curOffset == hiddenOffset) {
                mWindowInsetsAnimController.finish(false);
            } else {
                // Past the threshold the IME settles in the opposite state to the one it started in
                if (mWindowInsetsAnimController.getCurrentFraction() >= SCROLL_THRESHOLD) {
                    mWindowInsetsAnimController.finish(!mIsImeShownAtStart);
                } else {
                    mWindowInsetsAnimController.finish(mIsImeShownAtStart);
                }
            }
        } else if (mPendingRequestCancellationSignal != null) {
            mPendingRequestCancellationSignal.cancel();
        }
    }

    /**
     * Inset getters read the bottom edge from the controller and return 0 without one.
     */
    public int getCurrentStateImeInsetHeight() {
        if (mWindowInsetsAnimController != null) {
            return mWindowInsetsAnimController.getCurrentInsets().bottom;
        }
        return 0;
    }

    public int getHiddenStateImeInsetHeight() {
        if (mWindowInsetsAnimController != null) {
            return mWindowInsetsAnimController.getHiddenStateInsets().bottom;
        }
        return 0;
    }

    public int getShownStateImeInsetHeight() {
        if (mWindowInsetsAnimController != null) {
            return mWindowInsetsAnimController.getShownStateInsets().bottom;
        }
        return 0;
    }

    public int insetBy(int insetBottom) {
        return insetBy(TYPE_INSET_BY_CURRENT_STATE, insetBottom);
    }

    /**
     * Clamps the target to the range from hidden to shown, applies it, and sets the fraction from
     * the start state toward the opposite one. With start 0 and shown 800, a target of 1000 gives
     * 800 and fraction 1.0. Starting shown at 800, a target of 200 gives a fraction of
     * (200-800)/(0-800)=0.75. Returns the previous inset minus the new one, so it is positive when
     * the keyboard moved down.
     */
    public int insetTo(int insetBottom) {
        if (mWindowInsetsAnimController != null) {
            int startInsetHeight;
            int endInsetHeight;
            int hiddenInsetHeight = getHiddenStateImeInsetHeight();
            int shownInsetHeight = getShownStateImeInsetHeight();
            startInsetHeight = mIsImeShownAtStart ? shownInsetHeight : hiddenInsetHeight;
            endInsetHeight = mIsImeShownAtStart ? hiddenInsetHeight : shownInsetHeight;
            // Equal shown and hidden heights would divide by zero, so nothing is set and 0 is
            // returned.
            if (endInsetHeight != startInsetHeight) {
                int imeBottom = Math.max(
                        hiddenInsetHeight, Math.min(insetBottom, shownInsetHeight));

                int move = getCurrentStateImeInsetHeight() - imeBottom;

                mWindowInsetsAnimController.setInsetsAndAlpha(Insets.of(0, 0, 0, imeBottom),
                        1.0f, (float) (imeBottom - startInsetHeight) / (endInsetHeight - startInsetHeight));
                return move;
            }
        }
        return 0;
    }

    /**
     * Does not request control directly; it waits for the controllable-insets callback. Does
     * nothing when the view is null or has no insets controller, but in the second case the view
     * reference is still stored.
     */
    public void startControlRequest(View view, OnRequestReadyListener listener) {
        if (view != null) {
            mControlRequestView = new WeakReference<>(view);
            WindowInsetsController wic = view.getWindowInsetsController();
            if (wic != null) {
                mPendingRequestCancellationSignal = new CancellationSignal();
                mOnRequestReadyListener = listener;
                wic.addOnControllableInsetsChangedListener(mOnControllableInsetsChangedListener);
            }
        }
    }

    /**
     * Subtracts insetBottom from the chosen base, so positive values lower the keyboard. For
     * example, a current inset of 500 with offset 100 goes to 400, and a shown inset of 800 with
     * offset 100 goes to 700.
     */
    public int insetBy(int type, int insetBottom) {
        if (mWindowInsetsAnimController != null) {
            if (type == TYPE_INSET_BY_CURRENT_STATE) {
                return insetTo(getCurrentStateImeInsetHeight() - insetBottom);
            } else {
                return insetTo(getShownStateImeInsetHeight() - insetBottom);
            }
        }
        return 0;
    }

    // In floating window mode the controllable types are only the navigation bars or none at all
    private boolean isAppearInFloatingWindowMode(int typeMask) {
        return typeMask == WindowInsets.Type.navigationBars() || typeMask == 0;
    }

    public boolean isImeAnimationExecuting() {
        return mIsImeAnimExecuting;
    }

    /**
     * True from onReady until the control finishes or is cancelled.
     */
    public boolean isInsetAnimationInProgress() {
        return mWindowInsetsAnimController != null;
    }

    public boolean isInsetAnimationReady() {
        return mIsImeAnimReady;
    }

    /**
     * True from startControlRequest until control is ready, refused or reset.
     */
    public boolean isInsetAnimationRequestPending() {
        return mPendingRequestCancellationSignal != null;
    }

    public interface OnRequestReadyListener {

        /**
         * Called with true and the controller from onReady, or with false and a possibly null
         * controller on cancellation.
         */
        void onRequest(@Nullable WindowInsetsAnimationController controller, boolean isReady);

        /**
         * Gets the controllable type mask before control is requested; returning false drops the
         * request.
         */
        boolean onRequestAllow(int insetsType);

    }

}
