/*
 * Builds the location card binding from an array of root views, with views[0] as the base root.
 * The id table assigns nine views to slots 2 to 10, and mapBindings fills slots 0 and 1, the outer
 * RelativeLayout and the LinearLayout, without ids. The constructor hands ten slots to the base
 * class, keeps slot 0 privately, clears the two container tags and invalidates; a rebind only
 * clears mDirtyFlags.
 */
package com.coloros.melrelio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.widget.CircleImageView;

public class MemberDetailLocationCardBindingImpl extends MemberDetailLocationCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();

    @NonNull
    private final RelativeLayout mboundView0;

    private long mDirtyFlags;

    static {
        // Example: locate_map goes to slot 7 and becomes locateMapView, while locate_bg goes to
        // slot 9 and becomes locateBgView.
        viewIdIndexes.put(R.id.assist_view, 2);
        viewIdIndexes.put(R.id.tv_update_time, 3);
        viewIdIndexes.put(R.id.location_address, 4);
        viewIdIndexes.put(R.id.tv_detail_member_location_tip, 5);
        viewIdIndexes.put(R.id.main_frame_content_layout, 6);
        viewIdIndexes.put(R.id.locate_map, 7);
        viewIdIndexes.put(R.id.view, 8);
        viewIdIndexes.put(R.id.locate_bg, 9);
        viewIdIndexes.put(R.id.locate_photo, 10);
    }

    public MemberDetailLocationCardBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View[] views) {
        // The count 11 covers slots 0 to 10.
        this(dataBindingComponent, views, mapBindings(dataBindingComponent, views, 11, includedLayouts, viewIdIndexes));
    }

    private MemberDetailLocationCardBindingImpl(DataBindingComponent dataBindingComponent, View[] views, Object[] bindings) {
        // Slot 0 is not passed here; it is the outer RelativeLayout, stored below as mboundView0.
        super(dataBindingComponent, views[0], 0,
                (View) bindings[2],
                (LinearLayout) bindings[1],
                (ImageView) bindings[9],
                (ImageView) bindings[7],
                (CircleImageView) bindings[10],
                (TextView) bindings[4],
                (RelativeLayout) bindings[6],
                (TextView) bindings[5],
                (TextView) bindings[3],
                (View) bindings[8]);
        this.mDirtyFlags = -1;
        // Clears the tag on the slot 1 LinearLayout, which has no id entry and was located by that
        // tag.
        this.locationLayout.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags every root in the array with this binding, not only views[0].
        setRootTag(views);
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

    @Override
    protected void executeBindings() {
        // No views are updated; the rebind just marks the binding clean.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
