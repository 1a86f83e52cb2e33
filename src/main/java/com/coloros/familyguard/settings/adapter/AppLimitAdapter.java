/*
 * Keeps its own copy of the app list, indexed by adapter position, and derives from it the letter
 * bar's index: each first letter paired with the position of the first app that has it. setData
 * replaces both the list and the index, then rebinds every row. release empties the list and
 * unhooks the bar, so the adapter stops holding the search view. A tap flips the app's allowed
 * state in the shared store and sets the tick directly, without rebinding the row.
 */
package com.coloros.familyguard.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ColorLinearLayoutManager;
import androidx.recyclerview.widget.ColorRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.familyguard.R;
import com.coloros.familyguard.settings.data.DisableTimeDataHouse;
import com.coloros.familyguard.settings.utils.SearchActionListener;
import com.coloros.melrelio.network.mode.bean.AppLimitSetting;
import com.oppo.support.widget.OppoTouchSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The client's apps in the disabled period, each with a tick: ticked, the app may still be used in the period. A
 * tick changes the app in the shared DisableTimeDataHouse. The letter bar jumps to the first app of a letter (the
 * first letter of its name).
 */
public class AppLimitAdapter extends RecyclerView.Adapter<AppLimitAdapter.AppHolder> {
    private final Context context;
    private final ColorRecyclerView recyclerView;
    private final ColorLinearLayoutManager layoutManager;
    /**
     * Not final, because release clears it; any setData after release then skips the letter bar.
     */
    private OppoTouchSearchView searchView;
    private final List<AppLimitSetting> apps = new ArrayList<>();

    public AppLimitAdapter(Context context, ColorRecyclerView recyclerView, OppoTouchSearchView searchView,
                           ColorLinearLayoutManager layoutManager) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.layoutManager = layoutManager;
    }

    public void setData(List<AppLimitSetting> list) {
        // The caller's list is copied in, so later changes to it only show after the next setData.
        apps.clear();
        apps.addAll(list);
        List<String> keys = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            String label = apps.get(i).getLabel();
            // Each key is the label's first character upper-cased in the root locale, and an empty
            // label files under "#". Keys keep first-seen order with positions matched by index:
            // labels "maps", "Mail", "" give M→0 and #→2, while "Mail" adds nothing.
            String key = label.isEmpty() ? "#" : label.substring(0, 1).toUpperCase(Locale.ROOT);
            if (!keys.contains(key)) {
                keys.add(key);
                positions.add(i);
            }
        }
        if (searchView != null) {
            searchView.setTouchSearchActionListener(
                    new SearchActionListener(recyclerView, keys, positions, layoutManager));
        }
        notifyDataSetChanged();
    }

    public void release() {
        apps.clear();
        if (searchView != null) {
            searchView.setTouchSearchActionListener(null);
            searchView = null;
        }
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.settings_item_allow_use_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        final AppLimitSetting app = apps.get(position);
        holder.name.setText(app.getLabel());
        // Ticked only for USE_CAN; every other type shows unticked.
        holder.allowed.setChecked(app.getDisableTimeType() == AppLimitSetting.USE_CAN);
        holder.itemView.setOnClickListener(v -> {
            // The new value is the opposite of the app's type read at click time, not at bind
            // time. So an app that is USE_CAN becomes not allowed, and the next tap turns it back.
            boolean allowed = app.getDisableTimeType() != AppLimitSetting.USE_CAN;
            DisableTimeDataHouse.getInstance().setAppAllowed(app, allowed);
            holder.allowed.setChecked(allowed);
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox allowed;

        AppHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_app_name);
            allowed = itemView.findViewById(R.id.cb_allow);
        }
    }
}
