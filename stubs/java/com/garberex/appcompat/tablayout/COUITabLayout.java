// Stand-in for the COUI widget kit's tab layout: Material's TabLayout; U(position) gives the tab at
// a position in the kit's tab type (b_2).
package com.garberex.appcompat.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class COUITabLayout extends TabLayout {

    public COUITabLayout(Context context) {
        super(context);
    }

    public COUITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUITabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The tab at a position, or null. */
    public b_2 U(int position) {
        TabLayout.Tab tab = getTabAt(position);
        return tab == null ? null : new b_2(tab);
    }
}
