/*
 * Maps the fragment_phone_limit layout onto its typed view fields, with a constraint layout at the
 * root and five child views found by id. The constructor scans the tree once, hands the views to
 * the superclass in its parameter order, clears the root's tag and schedules one pass. There are
 * no variables or observed fields, so executeBindings only clears the dirty flag.
 */
package com.coloros.timemanagement.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;

import resources.ViewIds;

public class FragmentDorreTraBindingImpl extends FragmentDorreTraBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdsSparseArray;

    @NonNull
    private final ConstraintLayout constraintLayout;

    /**
     * Every bit set at start keeps hasPendingBindings true until the first pass.
     */
    private long dirtyFlags = -1L;

    static {
        includedLayouts = null;
        viewIdsSparseArray = new SparseIntArray();
        // The five ids fill slots 1 to 5, and slot 0 is the root, which is why mapBindings is
        // asked for six entries.
        viewIdsSparseArray.put(ViewIds.phone_limit_list, 1);
        viewIdsSparseArray.put(ViewIds.phone_limit_container, 2);
        viewIdsSparseArray.put(ViewIds.phone_limit_image, 3);
        viewIdsSparseArray.put(ViewIds.phone_limit_text, 4);
        viewIdsSparseArray.put(ViewIds.phone_limit_frame, 5);
    }

    public FragmentDorreTraBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns an array indexed by the slots
        // above; a slot whose view is missing holds null.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdsSparseArray));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only resets the flag.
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
            // Marks work pending, then asks the base class to schedule a pass.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int id) {
        return false;
    }

    private FragmentDorreTraBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor, not slot order: slot 2 linear layout, 3
        // image, 5 frame, 1 recycler, 4 text; keep both orders in sync when the layout changes.
        super(bindingComponent, root, 0, (LinearLayout) bindings[2], (ImageView) bindings[3]
                , (FrameLayout) bindings[5], (COUIPercentWidthRecyclerView) bindings[1]
                , (TextView) bindings[4]
        );
        this.constraintLayout = (ConstraintLayout) bindings[0];
        // Removes the tag that placed the root in slot 0 before setRootTag stores this binding
        // there.
        this.constraintLayout.setTag(null);
        setRootTag(root);
        // Called after every field is assigned, so the scheduled pass runs on a fully built
        // binding.
        invalidateAll();
    }
}
