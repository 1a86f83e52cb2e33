// Stand-in for the older Color UI kit's app-chooser pager adapter: pages of app icons (ColorGridView
// grids, pageSize apps each) for the activities that can handle an intent. A tap opens the intent
// in the chosen app (telling the chosen-component sender, if any) and closes the chooser dialog; a
// long press opens that app's details in Settings.
package com.calvofen.widget;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColorResolverPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<ColorGridView> gridViews;
    private final List<ResolveInfo> resolveInfos;
    private int pageSize;
    private Intent intent;
    private final CheckBox alwaysCheckBox;
    private final Dialog dialog;
    private final boolean alwaysUse;
    private IntentSender chosenComponentSender;

    public ColorResolverPagerAdapter(Context context, List<ColorGridView> gridViews, List<ResolveInfo> resolveInfos,
            int pageSize, Intent intent, CheckBox checkBox, Dialog dialog, boolean alwaysUse) {
        this.context = context;
        this.gridViews = gridViews != null ? gridViews : new ArrayList<>();
        this.resolveInfos = resolveInfos != null ? resolveInfos : new ArrayList<>();
        this.pageSize = pageSize > 0 ? pageSize : 8;
        this.intent = intent;
        this.alwaysCheckBox = checkBox;
        this.dialog = dialog;
        this.alwaysUse = alwaysUse;
    }

    @Override
    public int getCount() {
        return (resolveInfos.size() + pageSize - 1) / pageSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        ColorGridView grid = page < gridViews.size() && gridViews.get(page) != null
                ? gridViews.get(page) : new ColorGridView(context);
        grid.setNumColumns(4);
        final int start = page * pageSize;
        final int end = Math.min(resolveInfos.size(), start + pageSize);
        final PackageManager pm = context.getPackageManager();
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return end - start;
            }

            @Override
            public Object getItem(int position) {
                return resolveInfos.get(start + position);
            }

            @Override
            public long getItemId(int position) {
                return start + position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                ResolveInfo info = resolveInfos.get(start + position);
                view.setGravity(Gravity.CENTER_HORIZONTAL);
                view.setText(info.loadLabel(pm));
                view.setCompoundDrawablesWithIntrinsicBounds(null, info.loadIcon(pm), null, null);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, v, position, id) -> OnItemClick(start + position));
        grid.setOnItemLongClickListener((parent, v, position, id) -> {
            OnItemLongClick(start + position);
            return true;
        });
        if (grid.getParent() != null) {
            ((ViewGroup) grid.getParent()).removeView(grid);
        }
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Opens the intent in the app at this position and closes the chooser. */
    public void OnItemClick(int position) {
        if (position < 0 || position >= resolveInfos.size() || intent == null) {
            return;
        }
        ResolveInfo info = resolveInfos.get(position);
        ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        Intent launch = new Intent(intent).setComponent(component);
        if (!(context instanceof android.app.Activity)) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launch);
        if (chosenComponentSender != null) {
            try {
                Intent chosen = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, component);
                chosenComponentSender.sendIntent(context, 0, chosen, null, null);
            } catch (IntentSender.SendIntentException ignored) {
                // the caller's sender is gone; the choice stands
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Opens the details page in Settings of the app at this position. */
    public void OnItemLongClick(int position) {
        if (position < 0 || position >= resolveInfos.size()) {
            return;
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", resolveInfos.get(position).activityInfo.packageName, null));
        details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(details);
    }

    public void setChosenComponentSender(IntentSender sender) {
        chosenComponentSender = sender;
    }

    public void updateIntent(Intent newIntent) {
        intent = newIntent;
        notifyDataSetChanged();
    }

    /** Re-reads the page size: two rows of the first grid's columns (4 if it has none set). */
    public void updatePageSize() {
        updatePageSize(2);
    }

    /** Re-reads the page size as {@code rows} rows of the first grid's columns (4 if it has none set). */
    protected void updatePageSize(int rows) {
        int columns = !gridViews.isEmpty() && gridViews.get(0) != null && gridViews.get(0).getNumColumns() > 0
                ? gridViews.get(0).getNumColumns() : 4;
        pageSize = columns * rows;
        notifyDataSetChanged();
    }

    /** Drops the listeners this adapter set on its grids. */
    public void unRegister() {
        for (ColorGridView grid : gridViews) {
            if (grid != null) {
                grid.setOnItemClickListener(null);
                grid.setOnItemLongClickListener(null);
            }
        }
        chosenComponentSender = null;
    }
}
