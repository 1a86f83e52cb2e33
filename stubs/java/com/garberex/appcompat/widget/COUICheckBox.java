// Stand-in for the COUI widget kit's COUICheckBox under its older package (widget): the kit's
// com.garberex.appcompat.checkbox.COUICheckBox.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUICheckBox extends com.garberex.appcompat.checkbox.COUICheckBox {

    public COUICheckBox(Context context) {
        super(context);
    }

    public COUICheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUICheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
