// Stand-in for the COUI widget kit's COUIChip under its older package (widget): the kit's
// com.garberex.appcompat.chip.COUIChip.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUIChip extends com.garberex.appcompat.chip.COUIChip {

    public COUIChip(Context context) {
        super(context);
    }

    public COUIChip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
