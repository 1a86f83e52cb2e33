// Stand-in for the COUI widget kit's COUIHorizontalProgressBar under its older package (widget): the kit's
// com.garberex.appcompat.progressbar.COUIHorizontalProgressBar.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class COUIHorizontalProgressBar extends com.garberex.appcompat.progressbar.COUIHorizontalProgressBar {

    public COUIHorizontalProgressBar(Context context) {
        super(context);
    }

    public COUIHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
