// Stand-in for the NearX UI kit's single-choice popup list adapter: the selected row (-1 none) is
// shown activated and checked; a tap selects its row.
package com.heytap.nearx.uikit.internal.widget.popupwindow;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.List;

public class SingleSelectAdapter extends DefaultAdapter {

    private int selectedPosition = -1;

    public SingleSelectAdapter(Context context, List<PopupListItem> items) {
        super(context, items);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void addExtraViews(LinearLayout row) {
        RadioButton check = new RadioButton(context);
        check.setClickable(false);
        check.setFocusable(false);
        row.addView(check);
    }

    @Override
    protected void bindExtra(LinearLayout row, PopupListItem item, int position) {
        boolean selected = position == selectedPosition;
        row.setActivated(selected);
        ((RadioButton) row.getChildAt(1)).setChecked(selected);
    }

    @Override
    protected void onItemTapped(int position) {
        setSelectedPosition(position);
    }
}
