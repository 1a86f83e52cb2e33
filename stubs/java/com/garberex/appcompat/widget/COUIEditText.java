// Stand-in for the COUI widget kit's COUIEditText under its older package (widget): the kit's
// com.garberex.appcompat.edittext.COUIEditText.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUIEditText extends com.garberex.appcompat.edittext.COUIEditText {

    public COUIEditText(Context context) {
        super(context);
    }

    public COUIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
