// Stand-in for the COUI widget kit's pop-up list window under its older package
// (widget.popupwindow.a, obfuscated): a(items) sets the items, a(boolean) dismissal on outside
// touch, a(l, t, r, b) the offsets from the anchor, a(anchor) shows it.
package com.garberex.appcompat.widget.popupwindow;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import com.garberex.appcompat.poplist.PopupListAdapter;

import java.util.List;

public class a_2 extends ListPopupWindow {

    private final PopupListAdapter adapter;

    public a_2(Context context) {
        super(context);
        adapter = new PopupListAdapter(context);
        setAdapter(adapter);
        setContentWidth(Math.round(200 * context.getResources().getDisplayMetrics().density));
    }

    public void a(List<? extends c> items) {
        adapter.setItems(items);
    }

    public void a(boolean dismissOnTouchOutside) {
        setModal(dismissOnTouchOutside);
    }

    public void a(int left, int top, int right, int bottom) {
        setHorizontalOffset(left - right);
        setVerticalOffset(top - bottom);
    }

    public void a(View anchor) {
        setAnchorView(anchor);
        show();
    }
}
