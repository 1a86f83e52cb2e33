// Stand-in for the NearX UI kit's panel behaviour: Material's BottomSheetBehavior with the kit's
// panel setters, its current state as a field, and the pull-up gesture: while expanded, an upward
// drag is handed to the NearPanelPullUpListener (which pads the panel), then its release or cancel.
// A drag that went down lets the settling panel hide the keyboard.
package com.heytap.nearx.uikit.widget.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class NearBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /** The kit's callback type; the same calls as Material's. */
    public abstract static class NearBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    }

    /** The current state, kept in step with the behaviour's. */
    public int state = STATE_COLLAPSED;

    private NearPanelPullUpListener pullUpListener;
    private boolean canHideKeyboard;
    private float downY;
    private float lastY;
    private int pullUpDistance;
    private int pullUpPadding;

    public NearBottomSheetBehavior() {
        super();
        trackState();
    }

    public NearBottomSheetBehavior(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        trackState();
    }

    private void trackState() {
        state = getState();
        addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                state = newState;
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    public void setPullUpListener(NearPanelPullUpListener listener) {
        pullUpListener = listener;
    }

    public void setPanelPeekHeight(int peekHeight) {
        setPeekHeight(peekHeight);
    }

    public void setPanelSkipCollapsed(boolean skipCollapsed) {
        setSkipCollapsed(skipCollapsed);
    }

    public void setPanelState(int newState) {
        setState(newState);
    }

    public void setStateInternal(int newState) {
        setState(newState);
        state = newState;
    }

    public boolean isCanHideKeyboard() {
        return canHideKeyboard;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                pullUpDistance = 0;
                pullUpPadding = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = Math.round(event.getY() - lastY);
                lastY = event.getY();
                if (pullUpListener != null && getState() == STATE_EXPANDED && (dy < 0 || pullUpPadding > 0)) {
                    pullUpDistance -= dy;
                    pullUpPadding = pullUpListener.onDragging(dy, pullUpDistance);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                canHideKeyboard = event.getY() > downY;
                if (pullUpListener != null && pullUpPadding > 0) {
                    pullUpListener.onReleased(pullUpPadding);
                    pullUpPadding = 0;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pullUpListener != null && pullUpPadding > 0) {
                    pullUpListener.onCancel();
                    pullUpPadding = 0;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(parent, child, event);
    }
}
