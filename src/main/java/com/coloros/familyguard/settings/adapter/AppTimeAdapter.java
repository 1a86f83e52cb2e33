/*
 * One row per app with its name and a limit line. setData copies the given list and rebuilds the
 * two index lists in the same pass, so they always match the rows. The getters hand out the
 * adapter's own index lists, not copies, so a later setData changes what a letter-bar listener
 * already holds.
 */
package com.coloros.familyguard.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.familyguard.R;
import com.coloros.familyguard.model.AppTimeScheme;
import com.coloros.familyguard.model.AppUsageInfo;
import com.coloros.familyguard.settings.utils.ToastUtils;
import com.coloros.timemanagement.util.DisableTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The client's apps with their time limits (AppTimeUseActivity): a row per app with its name and its limit (a daily
 * limit: the days and the longest time of its schemes, in minutes; kept schemes: their days; else no limit). The
 * letter bar's keys are the first letters of the names, each with the position of its first app. The rows open
 * nothing.
 */
public class AppTimeAdapter extends RecyclerView.Adapter<AppTimeAdapter.AppHolder> {
    private final Context context;
    /**
     * Rows in the order the caller gave them; nothing here sorts them.
     */
    private final List<AppUsageInfo> apps = new ArrayList<>();
    /**
     * indexKeys and indexPositions are parallel: entry i of each pairs a letter with the row where
     * that letter first appears.
     */
    private final List<String> indexKeys = new ArrayList<>();
    private final List<Integer> indexPositions = new ArrayList<>();

    public AppTimeAdapter(Context context, ArrayList<AppUsageInfo> list, boolean readOnly, String openId) {
        this.context = context;
        setData(list);
    }

    public void setData(List<AppUsageInfo> list) {
        // The rows keep their own list, so later changes to the caller's list do not reach them; a
        // null list fails here, before anything is cleared.
        List<AppUsageInfo> copy = new ArrayList<>(list);
        apps.clear();
        apps.addAll(copy);
        indexKeys.clear();
        indexPositions.clear();
        for (int i = 0; i < apps.size(); i++) {
            String name = apps.get(i).getAppName();
            // Takes the first char, uppercased with the root locale, so "chrome" and "Chrome"
            // share "C"; a null or empty name goes under "#".
            String key = name == null || name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT);
            // Only the first row of each letter is kept, in the order met. For rows "Bob", "Ann",
            // "Ben" the keys are B→0 and A→1, and "Ben" adds nothing.
            if (!indexKeys.contains(key)) {
                indexKeys.add(key);
                indexPositions.add(i);
            }
        }
    }

    public List<String> getIndexKeys() {
        return indexKeys;
    }

    public List<Integer> getIndexPositions() {
        return indexPositions;
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.settings_item_app_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        AppUsageInfo app = apps.get(position);
        holder.name.setText(app.getAppName());
        holder.limit.setText(limitText(app));
    }

    private String limitText(AppUsageInfo app) {
        // Type 1 needs at least one day bit; otherwise it falls through to the no-limit text. The
        // 60_000L factor makes the product a long, so 90 minutes becomes 5,400,000 ms with no int
        // overflow.
        if (app.getSettingType() == 1 && app.getSettingDays() != 0) {
            return ToastUtils.getRepeatDaysText(context, app.getSettingDays(), true) + " "
                    + DisableTimeUtils.formatDuration(context, app.getMaxSettingValue() * 60_000L);
        }
        if (app.getSettingType() == 2 && app.getSchemes() != null && !app.getSchemes().isEmpty()) {
            int days = 0;
            for (AppTimeScheme scheme : app.getSchemes()) {
                // The days of all schemes are ORed together, so 0b0110 and 0b1000 give 0b1110, and
                // a day shared by two schemes counts once.
                days |= scheme.getSettingDay();
            }
            return ToastUtils.getRepeatDaysText(context, days, true);
        }
        return context.getString(R.string.settings_app_time_no_limit);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView limit;

        AppHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_app_name);
            limit = itemView.findViewById(R.id.tv_app_limit);
        }
    }
}
