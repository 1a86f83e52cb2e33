// Stand-in for the older Color UI kit's grid view (used by the app chooser's pages): a platform
// GridView.
package com.calvofen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ColorGridView extends GridView {

    public ColorGridView(Context context) {
        super(context);
    }

    public ColorGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
