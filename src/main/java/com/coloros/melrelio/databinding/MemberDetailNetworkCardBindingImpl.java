/*
 * Builds the network card binding from one root view. The id table puts the icon in slot 1 and the
 * label in slot 2, and mapBindings puts the root ConstraintLayout in slot 0. The constructor
 * passes slots 1 and 2 to the base class while keeping slot 0 privately. After clearing the root
 * tag it invalidates; a rebind then only resets mDirtyFlags.
 */
package com.coloros.melrelio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.R;
import com.oplus.anim.EffectiveAnimationView;

public class MemberDetailNetworkCardBindingImpl extends MemberDetailNetworkCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    /**
     * The root ConstraintLayout from slot 0, kept here since the base class has no field for it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags;

    static {
        viewIdIndexes.put(R.id.iv_network, 1);
        viewIdIndexes.put(R.id.tv_network_none, 2);
    }

    public MemberDetailNetworkCardBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Three slots: the root at 0 and the two ids at 1 and 2.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, includedLayouts, viewIdIndexes));
    }

    private MemberDetailNetworkCardBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0,
                (EffectiveAnimationView) bindings[1],
                (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules executeBindings; hasPendingBindings stays true until it runs.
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
        // Accepts any id and keeps nothing.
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
