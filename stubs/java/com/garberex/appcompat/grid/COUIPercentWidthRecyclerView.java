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
}
