// Stand-in for the COUI widget kit's COUIButtonBarLayout under its older package (widget): the kit's
// com.garberex.appcompat.buttonBar.COUIButtonBarLayout.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUIButtonBarLayout extends com.garberex.appcompat.buttonBar.COUIButtonBarLayout {

    public COUIButtonBarLayout(Context context) {
        super(context);
    }

    public COUIButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIButtonBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
