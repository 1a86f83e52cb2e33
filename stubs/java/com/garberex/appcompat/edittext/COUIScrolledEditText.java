// Stand-in for the COUI widget kit's scrolling edit text: a COUIEditText.
package com.garberex.appcompat.edittext;

import android.content.Context;
import android.util.AttributeSet;

public class COUIScrolledEditText extends COUIEditText {

    public COUIScrolledEditText(Context context) {
        super(context);
    }

    public COUIScrolledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIScrolledEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
