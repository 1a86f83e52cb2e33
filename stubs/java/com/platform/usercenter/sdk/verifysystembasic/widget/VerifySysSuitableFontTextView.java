// Stand-in for the account verification SDK's (verifysystembasic) text view: a text view whose
// text doesn't grow past the large font scale (1.3) however large the system font is set.
package com.platform.usercenter.sdk.verifysystembasic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class VerifySysSuitableFontTextView extends AppCompatTextView {
    private static final float MAX_SCALE = 1.3f;

    public VerifySysSuitableFontTextView(Context context) {
        this(context, null);
    }

    public VerifySysSuitableFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VerifySysSuitableFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float scale = getResources().getConfiguration().fontScale;
        if (scale > MAX_SCALE) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() / scale * MAX_SCALE);
        }
    }
}
