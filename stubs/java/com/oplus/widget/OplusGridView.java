// Stand-in for the phone maker's OS grid view (com.oplus.widget.OplusGridView, the app chooser's
// page of icons on Android R and later): the older kit's grid (a platform GridView).
package com.oplus.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calvofen.widget.ColorGridView;

public class OplusGridView extends ColorGridView {

    public OplusGridView(Context context) {
        super(context);
    }

    public OplusGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OplusGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
