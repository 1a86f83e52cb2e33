/*
 * A switch that handles touches itself: it consumes every event and flips only on finger up,
 * reporting the new state to its own listener.
 */
package com.coloros.familyguard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calvofen.support.widget.ColorSwitch;

public class NoTouchColorSwitch extends ColorSwitch {
    private OnCheckedStateChangeListener checkedListener;
    private boolean touchEnabled = true;

    public NoTouchColorSwitch(Context context) {
        super(context);
    }

    public NoTouchColorSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchColorSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsEable(boolean canTouch) {
        // False blocks toggling by touch only; it does not call setEnabled.
        this.touchEnabled = canTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any up event toggles, wherever the finger lifted; when touch is disabled nothing
        // changes, yet the event is still consumed by returning true.
        if (event.getAction() == MotionEvent.ACTION_UP && touchEnabled) {
            toggle();
            if (checkedListener != null) {
                checkedListener.onCheckedStateChanged(isChecked());
            }
        }
        return true;
    }

    public void setOnCheckedStateChangeListener(OnCheckedStateChangeListener listener) {
        this.checkedListener = listener;
    }

    public interface OnCheckedStateChangeListener {
        void onCheckedStateChanged(boolean checked);
    }
}
