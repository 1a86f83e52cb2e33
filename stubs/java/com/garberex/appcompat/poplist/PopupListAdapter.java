// Stand-in part of the COUI widget kit's pop-up lists: the adapter showing pop-up list items (a
// check mark on the checked one, bold when highlighted, greyed when disabled).
package com.garberex.appcompat.poplist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

public class PopupListAdapter extends BaseAdapter {

    private final Context context;
    private final List<PopupListItem2> items = new ArrayList<>();

    public PopupListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<? extends PopupListItem2> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PopupListItem2 getItem(int position) {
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
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_checked, parent, false));
        PopupListItem2 item = items.get(position);
        view.setText(item.getTitle());
        view.setChecked(item.isChecked());
        view.setEnabled(item.isEnabled());
        view.setTypeface(null, item.isHighlighted() ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
