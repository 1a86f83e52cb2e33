// Stand-in for the NearX UI kit's popup list adapter: one text row per item (disabled items greyed
// and not selectable), in the item text colour when one is set. A tap on a row tells the selected
// listener and then the list's own item click listener.
package com.heytap.nearx.uikit.internal.widget.popupwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.nearx.uikit.widget.NearPopupListWindow;

import java.util.List;

public class DefaultAdapter extends BaseAdapter {

    protected final Context context;
    protected final List<PopupListItem> items;
    private ColorStateList itemTextColor;
    private NearPopupListWindow.OnItemSelectedListener itemSelectedListener;

    public DefaultAdapter(Context context, List<PopupListItem> items) {
        this.context = context;
        this.items = items;
    }

    public ColorStateList getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(ColorStateList itemTextColor) {
        this.itemTextColor = itemTextColor;
        notifyDataSetChanged();
    }

    public void setItemSelectedListener(NearPopupListWindow.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PopupListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : createRow();
        PopupListItem item = items.get(position);
        TextView title = (TextView) row.getChildAt(0);
        title.setText(item.getTitle());
        if (itemTextColor != null) {
            title.setTextColor(itemTextColor);
        }
        row.setEnabled(item.isEnabled());
        title.setEnabled(item.isEnabled());
        bindExtra(row, item, position);
        row.setOnClickListener(item.isEnabled() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemTapped(position);
                if (itemSelectedListener != null) {
                    itemSelectedListener.onSelected(DefaultAdapter.this, position);
                }
                if (parent instanceof AdapterView) {
                    ((AdapterView<?>) parent).performItemClick(v, position, getItemId(position));
                }
            }
        } : null);
        return row;
    }

    private LinearLayout createRow() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(Math.round(48 * density));
        int padding = Math.round(16 * density);
        row.setPaddingRelative(padding, 0, padding, 0);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setSingleLine(true);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addExtraViews(row);
        return row;
    }

    /** Adds the row's views after the title (none here). */
    protected void addExtraViews(LinearLayout row) {
    }

    /** Binds the row's views after the title (none here). */
    protected void bindExtra(LinearLayout row, PopupListItem item, int position) {
    }

    /** Called when a row is tapped, before the listeners. */
    protected void onItemTapped(int position) {
    }
}
