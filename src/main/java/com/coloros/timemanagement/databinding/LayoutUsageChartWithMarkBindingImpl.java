/*
 * Concrete binding for the chart-with-mark layout. A static map from view ids to slot numbers lets
 * ViewDataBinding.mapBindings collect the views into an array, and the constructor hands each slot
 * to the abstract parent by position. No expressions are bound, so a rebind only clears the dirty
 * flags, and the view model is stored without scheduling any work.
 */
package com.coloros.timemanagement.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.timemanagement.view.NoDefStyleAttrButton;
import com.coloros.timemanagement.viewmodels.UsageStatisticsBaseViewModel;
import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.oplus.timeusage.view.ChartMarkXView;

import res.BindingIds;
import res.ViewIds;

public class LayoutUsageChartWithMarkBindingImpl extends LayoutUsageChartWithMarkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each child view id to its slot in the bindings array. Slot 0 is not listed here and is
     * cast to the root layout in the constructor.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ViewIds.view_frame_chart, 1);
        viewIds.put(ViewIds.label_first, 2);
        viewIds.put(ViewIds.label_second, 3);
        viewIds.put(ViewIds.label_third, 4);
        viewIds.put(ViewIds.chart_frame, 5);
        viewIds.put(ViewIds.view_pager, 6);
        viewIds.put(ViewIds.action_button, 7);
        viewIds.put(ViewIds.chart_mark_view, 8);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public LayoutUsageChartWithMarkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 sizes the array: slot 0 plus the eight mapped ids. It must be at least the
        // highest slot number plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, viewIds));
    }

    private LayoutUsageChartWithMarkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not index order. For example, slot 5
        // (chart_frame) is the first view argument and becomes chartFrame, while slot 8 becomes
        // markView.
        super(bindingComponent, root, 0, (FrameLayout) bindings[5], (COUIViewPager2) bindings[6], (ChartMarkXView) bindings[8], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (FrameLayout) bindings[1], (NoDefStyleAttrButton) bindings[7]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared first, then setRootTag stores this binding on the root so it
        // can be found again from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // No code here tests a specific bit. Any nonzero value just means a rebind is
                // pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();    
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((UsageStatisticsBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable UsageStatisticsBaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so change callbacks never
        // mark anything dirty.
        return false;
    }

}
