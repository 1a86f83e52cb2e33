/*
 * Binds an activity layout whose root is a coordinator layout holding an app bar view and a
 * percent-width recycler view. The public constructor scans the root once through mapBindings into
 * a three-slot array. The private constructor passes slot 2 to the superclass, wraps slot 1 in its
 * own app bar binding and keeps slot 0 as the root. The layout has no variables or observed
 * fields, so the dirty flag only records whether a pass has run since the last invalidateAll.
 */
package com.coloros.timemanagement.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.databinding.CommonAppbarLayoutBinding;
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;

import resources.ViewIds;

public class ActivityUsageListBindingImpl extends ActivityUsageListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdsSparseArray;

    @Nullable
    private final CommonAppbarLayoutBinding appbarLayoutBinding;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    static {
        includedLayouts = null;
        viewIdsSparseArray = new SparseIntArray();
        // Only the recycler view is found by id, in slot 2, where the private constructor reads
        // it.
        viewIdsSparseArray.put(ViewIds.usage_recycler_view, 2);
    }

    public ActivityUsageListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the array for slots 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3
                , includedLayouts, viewIdsSparseArray));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, a pass only clears the flag.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings true until the scheduled pass runs.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int id) {
        return false;
    }

    private ActivityUsageListBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (COUIPercentWidthRecyclerView) bindings[2]);
        // Slot 1 can be null when the scan found no view for it; appbarLayoutBinding then stays
        // null, so callers must check it before use.
        this.appbarLayoutBinding = bindings[1] != null ? CommonAppbarLayoutBinding.bind((View) bindings[1]) : null;
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Clears the tag that placed the root in slot 0; setRootTag then stores this binding on
        // the root view.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Runs last, once every field is assigned, so the first scheduled pass sees a complete
        // binding.
        invalidateAll();
    }
}
