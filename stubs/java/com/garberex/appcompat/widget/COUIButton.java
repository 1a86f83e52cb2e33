// Stand-in for the COUI widget kit's COUIButton under its older package (widget): the kit's
// com.garberex.appcompat.button.COUIButton.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUIButton extends com.garberex.appcompat.button.COUIButton {

    public COUIButton(Context context) {
        super(context);
    }

    public COUIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
