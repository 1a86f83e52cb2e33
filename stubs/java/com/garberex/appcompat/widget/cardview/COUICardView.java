// Stand-in for the COUI widget kit's card view under its older package (widget.cardview): the
// cardview package's COUICardView.
package com.garberex.appcompat.widget.cardview;

import android.content.Context;
import android.util.AttributeSet;

public class COUICardView extends com.garberex.appcompat.cardview.COUICardView {

    public COUICardView(Context context) {
        super(context);
    }

    public COUICardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUICardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
