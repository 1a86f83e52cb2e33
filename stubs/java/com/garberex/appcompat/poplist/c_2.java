// Stand-in for the COUI widget kit's click-select pop-up menu (poplist.c, obfuscated): a pop-up list
// bound to an anchor view; e(anchor, items) sets the items and makes a click on the anchor show the
// list (through j(anchor, x, y)), h = dismiss on outside touch, c = dismiss.
package com.garberex.appcompat.poplist;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.List;

public class c_2 extends ListPopupWindow {

    private final PopupListAdapter adapter;
    private boolean anchorEnabled = true;

    public c_2(Context context) {
        super(context);
        adapter = new PopupListAdapter(context);
        setAdapter(adapter);
        setContentWidth(Math.round(200 * context.getResources().getDisplayMetrics().density));
    }

    /** Sets the items and the anchor whose clicks show the list. */
    public void e(View anchor, List<? extends PopupListItem2> items) {
        adapter.setItems(items);
        setAnchorView(anchor);
        anchor.setOnClickListener(v -> {
            if (anchorEnabled) {
                j(v, 0, 0);
            }
        });
    }

    /** Shows the list under the anchor, moved by x and y. */
    public void j(View anchor, int x, int y) {
        setAnchorView(anchor);
        setHorizontalOffset(x);
        setVerticalOffset(y);
        show();
    }

    /** Whether a touch outside the list dismisses it. */
    public void h(boolean dismissOnTouchOutside) {
        setModal(dismissOnTouchOutside);
    }

    public void c() {
        dismiss();
    }

    /** Whether a click on the anchor shows the list. */
    public void setAnchorEnabled(boolean enabled) {
        anchorEnabled = enabled;
    }
}
