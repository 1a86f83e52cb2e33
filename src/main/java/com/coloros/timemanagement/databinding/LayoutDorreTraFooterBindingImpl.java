/*
 * Maps the layout_phone_limit_footer layout, a constraint layout root with one text view found by
 * id, onto its binding. The constructor scans the tree into a two-slot array, hands slot 1 to the
 * superclass, clears the root's tag and schedules one pass. With no variables or observed fields,
 * that pass only clears the dirty flag.
 */
package com.coloros.timemanagement.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import resources.ViewIds;

public class LayoutDorreTraFooterBindingImpl extends LayoutDorreTraFooterBinding {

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
        // The text view takes slot 1 and the root takes slot 0, so mapBindings is asked for two
        // entries.
        viewIdsSparseArray.put(ViewIds.phone_limit_footer_text, 1);
    }

    public LayoutDorreTraFooterBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdsSparseArray));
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

    private LayoutDorreTraFooterBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If the id was not found, slot 1 is null and the non-null field receives null.
        super(bindingComponent, root, 0, (TextView) bindings[1]
        );
        this.constraintLayout = (ConstraintLayout) bindings[0];
        // Removes the tag that placed the root in slot 0 before setRootTag stores this binding
        // there.
        this.constraintLayout.setTag(null);
        setRootTag(root);
        // Runs after all fields are set, so the scheduled pass sees a complete binding.
        invalidateAll();
    }
}
