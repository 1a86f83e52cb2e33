// Stand-in for the phone maker's add-on SDK grid (com.heytap.addon.widget.OplusGridView): one grid of
// the app chooser that hands out the OS's grid view on Android R and later (getOplusGridView) and
// the older kit's before it (getColorGridView); each is made once, on first use.
package com.heytap.addon.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calvofen.widget.ColorGridView;

public class OplusGridView {
    private final Context context;
    private final AttributeSet attrs;
    private com.oplus.widget.OplusGridView oplusGridView;
    private ColorGridView colorGridView;

    public OplusGridView(Context context) {
        this(context, null);
    }

    public OplusGridView(Context context, AttributeSet attrs) {
        this.context = context;
        this.attrs = attrs;
    }

    public com.oplus.widget.OplusGridView getOplusGridView() {
        if (oplusGridView == null) {
            oplusGridView = new com.oplus.widget.OplusGridView(context, attrs);
        }
        return oplusGridView;
    }

    public ColorGridView getColorGridView() {
        if (colorGridView == null) {
            colorGridView = new ColorGridView(context, attrs);
        }
        return colorGridView;
    }
}
