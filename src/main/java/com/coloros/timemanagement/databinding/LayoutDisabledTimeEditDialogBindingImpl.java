/*
 * Maps the layout_disabled_time_edit_dialog layout onto its fourteen view fields, with a
 * constraint layout at the root. The public constructor scans the tree once into a fifteen-slot
 * array, and the private one casts each slot to its field type and passes the views to the
 * superclass in that constructor's order. No variables or observed fields exist, so
 * executeBindings only clears the flag set by invalidateAll.
 */
package com.coloros.timemanagement.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.widget.WeekPicker;
import com.coloros.timemanagement.view.JumpView;
import com.coloros.timemanagement.view.TitleWithSummaryView;
import com.garberex.appcompat.couiswitch.COUISwitch;
import com.garberex.appcompat.picker.COUITimeLimitPicker;

import resources.ViewIds;

public class LayoutDisabledTimeEditDialogBindingImpl extends LayoutDisabledTimeEditDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdsSparseArray;

    @NonNull
    private final ConstraintLayout constraintLayout;

    /**
     * All bits set at construction keep hasPendingBindings true until the first pass.
     */
    private long dirtyFlags = -1L;

    static {
        includedLayouts = null;
        viewIdsSparseArray = new SparseIntArray();
        // The fourteen ids fill slots 1 to 14 and slot 0 is the root, hence an array of fifteen.
        viewIdsSparseArray.put(ViewIds.disabled_time_relative_layout, 1);
        viewIdsSparseArray.put(ViewIds.disabled_time_text_second, 2);
        viewIdsSparseArray.put(ViewIds.disabled_time_text_first, 3);
        viewIdsSparseArray.put(ViewIds.disabled_time_switch, 4);
        viewIdsSparseArray.put(ViewIds.disabled_time_layout_third, 5);
        viewIdsSparseArray.put(ViewIds.disabled_time_title_third, 6);
        viewIdsSparseArray.put(ViewIds.disabled_time_end_picker, 7);
        viewIdsSparseArray.put(ViewIds.disabled_time_layout_first, 8);
        viewIdsSparseArray.put(ViewIds.disabled_time_title_first, 9);
        viewIdsSparseArray.put(ViewIds.disabled_time_start_picker, 10);
        viewIdsSparseArray.put(ViewIds.disabled_time_layout_second, 11);
        viewIdsSparseArray.put(ViewIds.disabled_time_title_second, 12);
        viewIdsSparseArray.put(ViewIds.disabled_time_week_picker, 13);
        viewIdsSparseArray.put(ViewIds.disabled_time_jump_view, 14);
    }


    public LayoutDisabledTimeEditDialogBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings visits the tree once; any id not found leaves its slot null, which would put
        // a null into a non-null field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15
                , includedLayouts, viewIdsSparseArray));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // A pass has no views to update, so it only marks the binding clean.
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

    private LayoutDisabledTimeEditDialogBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in superclass parameter order, for example 9, 10 and 12 for the three first
        // arguments; a wrong index here fails with a ClassCastException at construction.
        super(bindingComponent, root, 0, (TitleWithSummaryView) bindings[9]
                , (COUITimeLimitPicker) bindings[10], (TitleWithSummaryView) bindings[12]
                , (WeekPicker) bindings[13]
                , (TitleWithSummaryView) bindings[6], (COUITimeLimitPicker) bindings[7]
                , (COUISwitch) bindings[4], (RelativeLayout) bindings[1]
                , (JumpView) bindings[14]
                , (LinearLayout) bindings[8], (LinearLayout) bindings[11]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[3], (TextView) bindings[2]
        );
        this.constraintLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that placed the root in slot 0 before setRootTag stores this binding on
        // it.
        this.constraintLayout.setTag(null);
        setRootTag(root);
        // Called after all fields are assigned, so the first scheduled pass sees a complete
        // binding.
        invalidateAll();
    }
}
