/*
 * Builds the member info card binding from one root view. The id table places ten views into slots
 * 1 to 10: the photo, the name, the power labels, and icon and label pairs for calling, assist and
 * messaging. mapBindings puts the root ConstraintLayout in slot 0. The constructor passes all
 * eleven to the base class, clears the root tag and invalidates; no variables exist, so a rebind
 * only resets mDirtyFlags.
 */
package com.coloros.melrelio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.widget.CircleImageView;

public class MemberDetailInfoCardBindingImpl extends MemberDetailInfoCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    private long mDirtyFlags;

    static {
        // Example: iv_detail_member_call_view goes to slot 5, which the constructor casts to
        // ImageView and passes third among the views.
        viewIdIndexes.put(R.id.iv_detail_info_member_photo, 1);
        viewIdIndexes.put(R.id.tv_detail_info_member_name, 2);
        viewIdIndexes.put(R.id.tv_detail_info_member_power_tip, 3);
        viewIdIndexes.put(R.id.tv_detail_info_member_power, 4);
        viewIdIndexes.put(R.id.iv_detail_member_call_view, 5);
        viewIdIndexes.put(R.id.tv_detail_member_call_view, 6);
        viewIdIndexes.put(R.id.iv_detail_member_assist_view, 7);
        viewIdIndexes.put(R.id.tv_detail_member_assist_view, 8);
        viewIdIndexes.put(R.id.iv_detail_member_message_view, 9);
        viewIdIndexes.put(R.id.tv_detail_member_message_view, 10);
    }

    public MemberDetailInfoCardBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Eleven slots: the root at 0 plus the ten ids above.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 11, includedLayouts, viewIdIndexes));
    }

    private MemberDetailInfoCardBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The ImageView slots 7, 5 and 9 come before the root slot 0, and the TextView slots
        // follow it in the base parameter order, so slot numbers must change together with this
        // list.
        super(dataBindingComponent, view, 0,
                (CircleImageView) bindings[1],
                (ImageView) bindings[7],
                (ImageView) bindings[5],
                (ImageView) bindings[9],
                (ConstraintLayout) bindings[0],
                (TextView) bindings[2],
                (TextView) bindings[4],
                (TextView) bindings[3],
                (TextView) bindings[8],
                (TextView) bindings[6],
                (TextView) bindings[10]);
        this.mDirtyFlags = -1;
        // Slot 0 became rootLayout, so this clears the root's tag.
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
        // Nonzero from construction until executeBindings runs.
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

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
