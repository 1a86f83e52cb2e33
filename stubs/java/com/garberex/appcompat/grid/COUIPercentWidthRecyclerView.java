// Stand-in for the COUI widget kit's percent-width list: a COUIRecyclerView (the kit narrows it on
// wide screens; here it keeps the width it is given).
package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.COUIRecyclerView;

public class COUIPercentWidthRecyclerView extends COUIRecyclerView {

    public COUIPercentWidthRecyclerView(Context context) {
        super(context);
    }

    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean percentIndentEnabled = true;

    /** Whether the list indents its items by the kit's grid margins (the stand-in keeps the width it is given either way). */
    public void setPercentIndentEnabled(boolean enabled) {
        percentIndentEnabled = enabled;
    }

    public boolean isPercentIndentEnabled() {
        return percentIndentEnabled;
    }
}
