/*
 * Builds the common card binding from one root view. mapBindings uses the id table to fill five
 * slots, and the constructor assigns them to the base fields, clears the root's tag and marks the
 * binding dirty. Rebinding sets no view values; executeBindings only zeroes mDirtyFlags, which
 * hasPendingBindings reads.
 */
package com.coloros.melrelio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.R;

public class MemberDetailCommonCardBindingImpl extends MemberDetailCommonCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    private long mDirtyFlags;

    static {
        // Slot 0 is left out because it holds the root LinearLayout itself. Example:
        // main_frame_setting goes to slot 4 and becomes settingView.
        viewIdIndexes.put(R.id.main_frame_title, 1);
        viewIdIndexes.put(R.id.location_address, 2);
        viewIdIndexes.put(R.id.main_frame_content_layout, 3);
        viewIdIndexes.put(R.id.main_frame_setting, 4);
    }

    public MemberDetailCommonCardBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, includedLayouts, viewIdIndexes));
    }

    private MemberDetailCommonCardBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slot 0, the root, is passed as rootLayout, second among the views, while slot 2,
        // location_address, comes first as locationAddressView.
        super(dataBindingComponent, view, 0,
                (TextView) bindings[2],
                (LinearLayout) bindings[0],
                (RelativeLayout) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[1]);
        this.mDirtyFlags = -1;
        // rootLayout is the root view, so this clears the root's tag after mapBindings has read
        // it.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    /**
     * Nothing is bound, so clearing the flags is the whole rebind.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
