/*
 * Binds the new-message layout, which has no variables or observables, by finding its views once
 * and handing them to the parent's fields. The inflated root is the scroll view in slot 0, and
 * every other view comes from sViewsWithIds. The dirty-flag cycle only clears mDirtyFlags, so a
 * pass never updates a view.
 */
package com.coloros.melrelio.leavemessage.databinding;

import evvavan.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.couiswitch.COUISwitch;
import com.garberex.appcompat.edittext.COUICardSingleInputView;
import com.garberex.appcompat.picker.COUITimePicker;
import com.garberex.appcompat.scrollview.COUINestedScrollView;

public class LeaveNewFragmentBindingImpl extends LeaveNewFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 (R.id.container) becomes the rootLayout field and slot 9 (R.id.headerText)
        // becomes titleText, so for those two the field name and the view id differ.
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.inputView, 2);
        sViewsWithIds.put(R.id.labelText, 3);
        sViewsWithIds.put(R.id.reminderSwitch, 4);
        sViewsWithIds.put(R.id.timePicker, 5);
        sViewsWithIds.put(R.id.buttonLayout, 6);
        sViewsWithIds.put(R.id.cancelText, 7);
        sViewsWithIds.put(R.id.contentLayout, 8);
        sViewsWithIds.put(R.id.headerText, 9);
    }

    public LeaveNewFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the nine views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LeaveNewFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, since the layout has no expressions.
        super(bindingComponent, root, 0
            , (COUITimePicker) bindings[5]
            , (ConstraintLayout) bindings[1]
            , (COUISwitch) bindings[4]
            , (COUICardSingleInputView) bindings[2]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[6]
            , (COUINestedScrollView) bindings[0]
            , (TextView) bindings[9]
            , (AppCompatTextView) bindings[3]
            , (TextView) bindings[7]
            );
        // Clears the layout tag that mapBindings read from the root; setRootTag then links the
        // root view back to this binding.
        this.scrollView.setTag(null);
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
            // Accepts any id and ignores the value, always returning true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass, so hasPendingBindings is false once it returns.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
