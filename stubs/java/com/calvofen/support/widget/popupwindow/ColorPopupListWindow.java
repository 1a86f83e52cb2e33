// Stand-in for the older Color UI kit's pop-up list window: a ListPopupWindow of PopupListItems
// shown under an anchor, moved by the offsets set.
package com.calvofen.support.widget.popupwindow;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import com.garberex.appcompat.poplist.PopupListAdapter;

import java.util.List;

public class ColorPopupListWindow extends ListPopupWindow {

    private final PopupListAdapter adapter;

    public ColorPopupListWindow(Context context) {
        super(context);
        adapter = new PopupListAdapter(context);
        setAdapter(adapter);
        setContentWidth(Math.round(200 * context.getResources().getDisplayMetrics().density));
    }

    public void setItemList(List<PopupListItem> items) {
        adapter.setItems(items);
    }

    public void setDismissTouchOutside(boolean dismiss) {
        setModal(dismiss);
    }

    public void setOffset(int left, int top, int right, int bottom) {
        setHorizontalOffset(left - right);
        setVerticalOffset(top - bottom);
    }

    public void show(View anchor) {
        setAnchorView(anchor);
        show();
    }
}
