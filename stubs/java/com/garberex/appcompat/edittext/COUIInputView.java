// Stand-in for the COUI widget kit's input view: a vertical layout holding a COUIEditText and, under
// it, an error line; E(text) shows an error (when errors are enabled) and puts the field in its
// error state, which editing clears.
package com.garberex.appcompat.edittext;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class COUIInputView extends LinearLayout {

    private final COUIEditText editText;
    private final TextView errorView;
    private boolean enableError;

    public COUIInputView(Context context) {
        this(context, null);
    }

    public COUIInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        editText = new COUIEditText(context);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        errorView = new TextView(context);
        errorView.setTextColor(Color.rgb(0xD3, 0x2F, 0x2F));
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editText.isErrorState()) {
                    editText.setErrorState(false);
                    errorView.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public COUIEditText getEditText() {
        return editText;
    }

    public void setEnableError(boolean enable) {
        enableError = enable;
        if (!enable) {
            errorView.setVisibility(GONE);
        }
    }

    public boolean isEnableError() {
        return enableError;
    }

    /** Shows an error under the field (if errors are enabled) and marks the field as in error. */
    public void E(CharSequence error) {
        editText.setErrorState(true);
        if (enableError) {
            errorView.setText(error);
            errorView.setVisibility(VISIBLE);
        }
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }
}
