/*
 * Binds the bottom-bar picker layout, whose root is a ScrollView. Construction maps the root and
 * seven id-tagged views into an eight-slot array, feeds seven of them to the base class and marks
 * the binding dirty. With nothing bound, executeBindings just clears the flag that invalidateAll
 * set, and hasPendingBindings reports that flag.
 */
package com.coloros.timemanagement.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coloros.melrelio.common.widget.WeekPicker;
import com.garberex.appcompat.picker.COUINumberPicker;
import com.garberex.appcompat.picker.COUITimeLimitPicker;

import res.ViewIds;

public class LayoutPickerBottombarBindingImpl extends LayoutPickerBottombarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots start at 1 because mapBindings keeps the root at index 0; seven ids plus the root
        // give the count of 8 passed below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.value_label, 1);
        sViewsWithIds.put(ViewIds.limit_time_picker, 2);
        sViewsWithIds.put(ViewIds.hint, 3);
        sViewsWithIds.put(ViewIds.hour_label, 4);
        sViewsWithIds.put(ViewIds.number_picker, 5);
        sViewsWithIds.put(ViewIds.minute_label, 6);
        sViewsWithIds.put(ViewIds.max_time_picker, 7);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public LayoutPickerBottombarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutPickerBottombarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The week picker comes from slot 7, the max_time_picker id, so the view with that id in
        // the layout must be a WeekPicker or this cast throws during construction.
        super(bindingComponent, root, 0
            , (WeekPicker) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (COUINumberPicker) bindings[5]
            , (COUITimeLimitPicker) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Drops the lookup tag that mapBindings read from the root.
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single everything-dirty bit; any nonzero value makes
                // hasPendingBindings return true.
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
