/*
 * A text field that moves the caret to the end of its text each time it gains focus. Only the
 * constructors that take an AttributeSet install the focus listener.
 */
package com.coloros.familyguard.settings.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public class RtlTextInputEditText extends TextInputEditText {
    /**
     * This constructor installs no focus listener, so the caret is not moved on focus.
     */
    public RtlTextInputEditText(Context context) {
        super(context);
    }

    public RtlTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        installFocusListener();
    }

    public RtlTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        installFocusListener();
    }

    private void installFocusListener() {
        // A later setOnFocusChangeListener call from outside replaces this listener and turns off
        // the caret behavior.
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (RtlTextInputEditText.this.getText() != null) {
                        // Selecting at the text length puts the caret after the last character;
                        // for "abc" the caret goes to 3.
                        RtlTextInputEditText.this.setSelection(RtlTextInputEditText.this.getText().length());
                    }
                }
            }
        });
    }
}
