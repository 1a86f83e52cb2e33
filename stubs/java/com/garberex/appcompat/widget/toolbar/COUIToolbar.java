// Stand-in for the COUI widget kit's toolbar under its older package (widget.toolbar): the same
// toolbar as com.garberex.appcompat.toolbar.COUIToolbar.
package com.garberex.appcompat.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;

public class COUIToolbar extends com.garberex.appcompat.toolbar.COUIToolbar {

    public COUIToolbar(Context context) {
        super(context);
    }

    public COUIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
