/*
 * Binds a layout whose root view is itself the app usage card view. With no id table, mapBindings
 * fills a single slot, the root, which becomes cardView. The constructor then tags the root and
 * invalidates, and each later rebind only clears mDirtyFlags.
 */
package com.coloros.melrelio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.familyguard.detail.ui.card.MemberDetailAppUsageCardView;

public class MemberDetailAppUsageCardViewStubBindingImpl extends MemberDetailAppUsageCardViewStubBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdIndexes = null;

    private long mDirtyFlags;

    public MemberDetailAppUsageCardViewStubBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // A count of 1 and a null id table mean only slot 0, the root, is populated.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 1, includedLayouts, viewIdIndexes));
    }

    private MemberDetailAppUsageCardViewStubBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (MemberDetailAppUsageCardView) bindings[0]);
        // Starts with all bits set; invalidateAll right after narrows it to 1, so
        // hasPendingBindings stays true until the first rebind runs.
        this.mDirtyFlags = -1;
        this.cardView.setTag(null);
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
        // Returns true for any id but stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
