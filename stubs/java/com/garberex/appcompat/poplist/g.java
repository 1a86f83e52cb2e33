// Stand-in for the COUI widget kit's pop-up list window (poplist.g, obfuscated): a ListPopupWindow;
// h0 = content width, d0 = adapter, g0 = anchor, t0 = show.
package com.garberex.appcompat.poplist;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.widget.ListPopupWindow;

public class g extends ListPopupWindow {

    public g(Context context) {
        super(context);
        setModal(true);
    }

    public void h0(int width) {
        setContentWidth(width);
    }

    public void d0(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public void g0(View anchor) {
        setAnchorView(anchor);
    }

    public void t0() {
        show();
    }
}
