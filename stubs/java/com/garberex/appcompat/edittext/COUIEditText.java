// Stand-in for the COUI widget kit's edit text: an AppCompat edit text with the kit's error state
// (listeners h told when it changes) and an optional clear button (setFastDeletable) at its end,
// which clears the text unless the OnTextDeletedListener handles the tap.
package com.garberex.appcompat.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class COUIEditText extends AppCompatEditText {

    /** Told when the error state changes (and when its animation would end). */
    public interface h {
        void onErrorStateChanged(boolean isError);

        void onErrorStateChangeAnimationEnd(boolean isError);
    }

    /** Told when the clear button is tapped; true means handled (the text is then left as is). */
    public interface OnTextDeletedListener {
        boolean onTextDeleted();
    }

    private final List<h> errorListeners = new ArrayList<>();
    private OnTextDeletedListener textDeletedListener;
    private boolean errorState;
    private boolean fastDeletable;
    private Drawable deleteDrawable;

    public COUIEditText(Context context) {
        super(context);
        init();
    }

    public COUIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public COUIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteButton();
            }
        });
    }

    public void addOnErrorStateChangedListener(h listener) {
        errorListeners.add(listener);
    }

    public void removeOnErrorStateChangedListener(h listener) {
        errorListeners.remove(listener);
    }

    public boolean isErrorState() {
        return errorState;
    }

    public void setErrorState(boolean error) {
        if (errorState == error) {
            return;
        }
        errorState = error;
        for (h l : new ArrayList<>(errorListeners)) {
            // Both callbacks run at once, one after the other, for each listener, with no
            // animation in between.
            l.onErrorStateChanged(error);
            l.onErrorStateChangeAnimationEnd(error);
        }
    }

    public void setOnTextDeletedListener(OnTextDeletedListener listener) {
        textDeletedListener = listener;
    }

    public void setFastDeletable(boolean deletable) {
        fastDeletable = deletable;
        updateDeleteButton();
    }

    public boolean isFastDeletable() {
        return fastDeletable;
    }

    private void updateDeleteButton() {
        if (deleteDrawable == null && fastDeletable) {
            deleteDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        boolean show = fastDeletable && isEnabled() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], show ? deleteDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (fastDeletable && end != null && end == deleteDrawable && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            boolean onButton = rtl ? x <= getPaddingLeft() + end.getIntrinsicWidth()
                    : x >= getWidth() - getPaddingRight() - end.getIntrinsicWidth();
            if (onButton) {
                if (textDeletedListener == null || !textDeletedListener.onTextDeleted()) {
                    setText("");
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
