// Stand-in for the older Color UI kit's list view: a platform ListView.
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ColorListView extends ListView {

    public ColorListView(Context context) {
        super(context);
    }

    public ColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
