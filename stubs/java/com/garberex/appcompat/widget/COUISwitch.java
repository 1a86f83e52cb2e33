// Stand-in for the COUI widget kit's COUISwitch under its older package (widget): the kit's
// com.garberex.appcompat.couiswitch.COUISwitch.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUISwitch extends com.garberex.appcompat.couiswitch.COUISwitch {

    public COUISwitch(Context context) {
        super(context);
    }

    public COUISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUISwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
