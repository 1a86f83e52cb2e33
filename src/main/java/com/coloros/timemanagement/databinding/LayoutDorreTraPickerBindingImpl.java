/*
 * Binds the picker screen, whose root is a LinearLayout. The constructor maps the root and eight
 * id-tagged child views into a nine-slot array, passes eight of them to the base class's typed
 * fields and keeps the root privately. No variables are bound, so the only state is the dirty flag
 * that invalidateAll sets, executeBindings clears and hasPendingBindings reads.
 */
package com.coloros.timemanagement.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coloros.melrelio.dorretra.ui.DigitalDatePicker;
import com.garberex.appcompat.picker.COUINumberPicker;
import com.garberex.appcompat.picker.COUITimeLimitPicker;
import com.garberex.appcompat.toolbar.COUIToolbar;

import res.ViewIds;

public class LayoutDorreTraPickerBindingImpl extends LayoutDorreTraPickerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers index the array from mapBindings; the root takes index 0, so eight ids fill
        // slots 1 to 8 and the constructor asks for 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 1);
        sViewsWithIds.put(ViewIds.value_label, 2);
        sViewsWithIds.put(ViewIds.limit_time_picker, 3);
        sViewsWithIds.put(ViewIds.hint, 4);
        sViewsWithIds.put(ViewIds.hour_label, 5);
        sViewsWithIds.put(ViewIds.number_picker, 6);
        sViewsWithIds.put(ViewIds.minute_label, 7);
        sViewsWithIds.put(ViewIds.max_time_picker, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutDorreTraPickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutDorreTraPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast requires the view in that slot to have the stated class; changing a view's
        // class in the layout without updating its cast throws ClassCastException when the binding
        // is built.
        super(bindingComponent, root, 0
            , (DigitalDatePicker) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (COUINumberPicker) bindings[6]
            , (COUITimeLimitPicker) bindings[3]
            , (COUIToolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the lookup tag that mapBindings read from the root.
        this.mboundView0.setTag(null);

        // Tags the root with this binding so a later lookup from the root view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
