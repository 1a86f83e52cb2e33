package com.coloros.melrelio.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.CommonIdRes;

/**
 * Concrete data binding for the checkable list item. mapBindings fills a seven-slot array from the
 * view tree using the id-to-index table, and the constructor spreads those slots into the base
 * class fields. No variables or observable fields exist, so rebinding only clears the dirty flags
 * under the object lock.
 */
public class ListItemIconTitleCheckableBindingImpl extends ListItemIconTitleCheckableBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to a slot in the bindings array; slot 0 is left for the root LinearLayout,
        // hence the array size 7.
        sViewsWithIds.put(CommonIdRes.divider, 1);
        sViewsWithIds.put(CommonIdRes.icon_image, 2);
        sViewsWithIds.put(CommonIdRes.frame, 3);
        sViewsWithIds.put(CommonIdRes.title_text, 4);
        sViewsWithIds.put(CommonIdRes.check_box, 5);
        sViewsWithIds.put(CommonIdRes.spacer, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListItemIconTitleCheckableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListItemIconTitleCheckableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, not index order: slot 2
        // becomes iconImage and slot 1 becomes divider. The 0 means no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.CheckBox) bindings[5]
            , (android.view.View) bindings[1]
            , (android.widget.Space) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view, then invalidateAll marks it dirty and requests a
        // first rebind.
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
    /**
     * Initialized after the super call returns but before the constructor body, so invalidateAll
     * later narrows it to 1. Any nonzero value makes hasPendingBindings report true.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
