// Stand-in for the COUI widget kit's button: an AppCompat button. A text-change listener (the kit's
// button-group helper) is told the button's new text.
package com.garberex.appcompat.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class COUIButton extends AppCompatButton {
    private callback4.ViewTooltipListener textChangeListener;

    public COUIButton(Context context) {
        super(context);
    }

    public COUIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextChangeListener(callback4.ViewTooltipListener listener) {
        textChangeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (textChangeListener != null) {
            textChangeListener.showTooltip(this, text, 0, 0, 0);
        }
    }
}
