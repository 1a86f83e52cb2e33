/*
 * Builds the app usage card binding from an array of root views. A static id-to-slot table drives
 * mapBindings, which fills an 11-slot array. The private constructor casts the slots into the base
 * fields, clears tags on the two container views and invalidates. No variables or observed fields
 * exist, so each rebind only resets mDirtyFlags.
 */
package com.coloros.melrelio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.R;
import com.coloros.timeusage.view.ChartMarkXView;
import com.coloros.timeusage.view.UsageChartView;

public class MemberDetailAppUsageCardBindingImpl extends MemberDetailAppUsageCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots 0 and 1, the RelativeLayout and ConstraintLayout containers, have no id entry here;
     * mapBindings fills them without one.
     */
    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    @NonNull
    private final RelativeLayout mboundView0;

    @NonNull
    private final ConstraintLayout mboundView1;

    private long mDirtyFlags;

    static {
        // Example: tv_total_time goes to slot 4, which the constructor passes as totalTimeView,
        // while tv_update_time goes to slot 3 and becomes updateTimeView.
        viewIdIndexes.put(R.id.assist_view, 2);
        viewIdIndexes.put(R.id.tv_update_time, 3);
        viewIdIndexes.put(R.id.tv_total_time, 4);
        viewIdIndexes.put(R.id.usageChartView, 5);
        viewIdIndexes.put(R.id.usage_chart_x_marks, 6);
        viewIdIndexes.put(R.id.usage_chart_y_marks, 7);
        viewIdIndexes.put(R.id.usage_chart_y_mark_max, 8);
        viewIdIndexes.put(R.id.usage_chart_y_mark_median, 9);
        viewIdIndexes.put(R.id.usage_chart_y_mark_min, 10);
    }

    public MemberDetailAppUsageCardBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View[] views) {
        // The count 11 is one past the highest slot, 10; a new view needs a larger count, or
        // mapBindings has no slot for it.
        this(dataBindingComponent, views, mapBindings(dataBindingComponent, views, 11, includedLayouts, viewIdIndexes));
    }

    private MemberDetailAppUsageCardBindingImpl(DataBindingComponent dataBindingComponent, View[] views, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order, so slot 7, the
        // y-mark FrameLayout, is passed last.
        super(dataBindingComponent, views[0], 0,
                (View) bindings[2],
                (TextView) bindings[4],
                (TextView) bindings[3],
                (UsageChartView) bindings[5],
                (ChartMarkXView) bindings[6],
                (TextView) bindings[8],
                (TextView) bindings[9],
                (TextView) bindings[10],
                (FrameLayout) bindings[7]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag mapBindings read to locate this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(views);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the same lock executeBindings uses to clear it, so threads see
            // consistent flags.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the dirty flags; no view is touched, so a rebind has no visible effect.
            this.mDirtyFlags = 0;
        }
    }
}
