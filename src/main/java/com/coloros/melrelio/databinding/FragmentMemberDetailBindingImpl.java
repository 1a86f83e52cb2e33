/*
 * Concrete binding for the member-detail layout. The constructor has mapBindings walk the root and
 * fill a 13-slot array, placing each view whose id is in sViewsWithIds at its listed slot. It then
 * hands the slots to the parent constructor in that constructor's own parameter order. No
 * variables or observable fields are bound, so executeBindings only clears the dirty flag and
 * forwards binding to view stubs that already hold a nested binding.
 */
package com.coloros.melrelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.coloros.melrelio.R;

public class FragmentMemberDetailBindingImpl extends FragmentMemberDetailBinding  {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slots here run 1 to 12 and slot 0
        // is not in this table, which together make the array size 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bounce_layout, 1);
        sViewsWithIds.put(R.id.sv_detail_main_view, 2);
        sViewsWithIds.put(R.id.member_info_view, 3);
        sViewsWithIds.put(R.id.vs_member_tips_view, 4);
        sViewsWithIds.put(R.id.vs_member_location_view, 5);
        sViewsWithIds.put(R.id.vs_member_app_usage_view, 6);
        sViewsWithIds.put(R.id.vs_member_security_view, 7);
        sViewsWithIds.put(R.id.vs_member_permission_view, 8);
        sViewsWithIds.put(R.id.vs_member_network_view, 9);
        sViewsWithIds.put(R.id.appBarLayout, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.divider_line, 12);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentMemberDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentMemberDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and parameter order differ. For example, appBarLayout comes from slot 10 and
        // the app-usage stub from slot 6, matching the table above. A wrong index would hand a
        // view to the wrong field or fail the cast.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[10]
            , (com.coloros.melrelio.common.base.ui.refresh.BounceLayout) bindings[1]
            , (android.view.View) bindings[12]
            , (com.coloros.familyguard.detail.ui.card.MemberDetailInfoCardView) bindings[3]
            , (android.widget.ScrollView) bindings[2]
            , (com.garberex.appcompat.widget.toolbar.COUIToolbar) bindings[11]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[8])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[7])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
            );
        // Slot 0 holds a FrameLayout that has no id entry in the table.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag on this FrameLayout; setRootTag below then tags the root with this
        // binding.
        this.mboundView0.setTag(null);
        // Registering this binding on each proxy lets a stub's nested binding be tied to this one
        // when the stub inflates.
        this.vsMemberAppUsageView.setContainingBinding(this);
        this.vsMemberLocationView.setContainingBinding(this);
        this.vsMemberNetworkView.setContainingBinding(this);
        this.vsMemberPermissionView.setContainingBinding(this);
        this.vsMemberSecurityView.setContainingBinding(this);
        this.vsMemberTipsView.setContainingBinding(this);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. Any nonzero value counts as a pending rebind, which is what
                // hasPendingBindings tests.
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
        // Clearing happens under the same lock invalidateAll uses, so an invalidate arriving after
        // this point shows up as a new pending rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding stays null until a stub is inflated, so only stubs already inflated get their
        // nested bindings executed.
        if (this.vsMemberAppUsageView.getBinding() != null) {
            executeBindingsOn(this.vsMemberAppUsageView.getBinding());
        }
        if (this.vsMemberLocationView.getBinding() != null) {
            executeBindingsOn(this.vsMemberLocationView.getBinding());
        }
        if (this.vsMemberNetworkView.getBinding() != null) {
            executeBindingsOn(this.vsMemberNetworkView.getBinding());
        }
        if (this.vsMemberPermissionView.getBinding() != null) {
            executeBindingsOn(this.vsMemberPermissionView.getBinding());
        }
        if (this.vsMemberSecurityView.getBinding() != null) {
            executeBindingsOn(this.vsMemberSecurityView.getBinding());
        }
        if (this.vsMemberTipsView.getBinding() != null) {
            executeBindingsOn(this.vsMemberTipsView.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
