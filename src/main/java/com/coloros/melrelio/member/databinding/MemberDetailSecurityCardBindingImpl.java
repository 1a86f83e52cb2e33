/*
 * Binds the security card layout: a RelativeLayout root, a container layout and two text views,
 * handed to the base binding class. The id table and the view count of 4 drive mapBindings, which
 * fills a slot array that the constructor casts into typed fields. No view values are written.
 * invalidateAll sets a dirty bit and requests a rebind, hasPendingBindings reports any set bit,
 * and executeBindings only clears the flag.
 */
package com.coloros.melrelio.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MemberDetailSecurityCardBindingImpl extends MemberDetailSecurityCardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 and 3 get the two text views found by id. Slots 0 and 1 are not in this table;
        // the constructor reads them as the root layout and the container.
        sViewsWithIds.put(com.coloros.melrelio.member.MemberViewIds.security_card_first_text, 2);
        sViewsWithIds.put(com.coloros.melrelio.member.MemberViewIds.security_card_second_text, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public MemberDetailSecurityCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The 4 is the size of the slot array, one entry for each index from 0 to 3 that the
        // private constructor reads.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private MemberDetailSecurityCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The tags are reset to null once the container and root are held in fields.
        this.container.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(roots);
        // Marks the binding dirty and schedules a first rebind, so hasPendingBindings returns true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding sets; any non-zero value counts as
                // pending.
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
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
