package com.coloros.familyguard.map.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.coloros.familyguard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import r6.ArrayRes;

/**
 * The seven weekdays, Monday (0) to Sunday (6), as a list of rows to tick; a tap on a row ticks or unticks its day and
 * hands the listener the ticked days in week order. The app's weekday names start on Sunday. In a TouchSelectListView
 * a touch at a row's tick ticks or unticks it (select), and a drag on from there gives the rows it passes the same
 * state (dragSelect).
 */
public class DateSelectAdapter extends BaseAdapter implements SelectionAdapter {

    public interface OnCheckedDaysChangeListener {
        void onCheckedDaysChanged(List<Integer> checkedDays);
    }

    private final Context context;
    private final String[] dayNames;
    private final List<Integer> checkedDays = new ArrayList<>();
    private OnCheckedDaysChangeListener listener;
    /** The state the last select() gave its day: what a drag gives the days it passes. */
    private boolean dragChecks = true;

    public DateSelectAdapter(Context context) {
        this.context = context;
        this.dayNames = context.getResources().getStringArray(ArrayRes.weekdayNames);
    }

    public void setCheckedDays(List<Integer> days) {
        checkedDays.clear();
        if (days != null) {
            checkedDays.addAll(days);
        }
        notifyDataSetChanged();
    }

    public void setOnCheckedDaysChangeListener(OnCheckedDaysChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dayNames.length;
    }

    @Override
    public Object getItem(int position) {
        return dayNames[(position + 1) % dayNames.length];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.settings_item_repeat_day, parent, false);
        ((TextView) row.findViewById(R.id.tv_day)).setText((String) getItem(position));
        ((CheckBox) row.findViewById(R.id.o_checkbox)).setChecked(checkedDays.contains(position));
        row.setOnClickListener(v -> toggle(position));
        return row;
    }

    @Override
    public void select(int position) {
        toggle(position);
    }

    @Override
    public void dragSelect(int position) {
        if (checkedDays.contains(position) != dragChecks) {
            toggle(position);
        }
    }

    private void toggle(int day) {
        if (checkedDays.contains(day)) {
            checkedDays.remove(Integer.valueOf(day));
            dragChecks = false;
        } else {
            checkedDays.add(day);
            Collections.sort(checkedDays);
            dragChecks = true;
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onCheckedDaysChanged(new ArrayList<>(checkedDays));
        }
    }
}
