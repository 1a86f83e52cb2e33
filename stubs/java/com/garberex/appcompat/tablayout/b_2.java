// Stand-in for the COUI widget kit's tab (tablayout.b, obfuscated): wraps a Material tab; field b is
// the tab's view (callers read it by reflection), o sets the tab's text.
package com.garberex.appcompat.tablayout;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class b_2 {

    private final TabLayout.Tab tab;
    /** The tab's view. */
    private final View b;

    b_2(TabLayout.Tab tab) {
        this.tab = tab;
        this.b = tab.view;
    }

    /** Sets the tab's text. */
    public b_2 o(CharSequence text) {
        tab.setText(text);
        return this;
    }

    public TabLayout.Tab getTab() {
        return tab;
    }

    public View getView() {
        return b;
    }
}
