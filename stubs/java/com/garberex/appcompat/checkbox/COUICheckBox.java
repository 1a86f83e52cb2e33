// Stand-in for the COUI widget kit's check box: an AppCompat check box with the kit's three states
// (SELECT_NONE 0, SELECT_PART 1, SELECT_ALL 2) and a listener told of each change of state.
package com.garberex.appcompat.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class COUICheckBox extends AppCompatCheckBox {

    public static final int SELECT_NONE = 0;
    public static final int SELECT_PART = 1;
    public static final int SELECT_ALL = 2;

    public interface OnStateChangeListener {
        void onStateChanged(COUICheckBox checkBox, int state);
    }

    private int state = SELECT_NONE;
    private boolean settingState;
    private OnStateChangeListener stateChangeListener;

    public COUICheckBox(Context context) {
        super(context);
    }

    public COUICheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUICheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        settingState = true;
        super.setChecked(newState == SELECT_ALL);
        settingState = false;
        refreshDrawableState();
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(this, newState);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (!settingState) {
            setState(checked ? SELECT_ALL : SELECT_NONE);
        }
    }

    @Override
    public void toggle() {
        setState(state == SELECT_ALL ? SELECT_NONE : SELECT_ALL);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /** Kit's obfuscated member, called right after setState: shows the new state without animating. */
    public void k() {
        jumpDrawablesToCurrentState();
    }
}
