// Stand-in for the COUI widget kit's copy of Material's navigation bar view: only its item-selected
// listener, which is Material's own (so it can be given to Material's navigation views).
package com.garberex.appcompat.material.navigation;

public class NavigationBarView {

    public interface OnItemSelectedListener
            extends com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener {
    }

    /** The kit's item-selected listener under its short name. */
    public interface c extends com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener {
    }

    private NavigationBarView() {
    }
}
