/*
 * Builds the list fragment binding from an inflated view tree. mapBindings collects seven views
 * into an array, and the private constructor casts each slot into a base-class field and wraps the
 * four stubs. A full rebind is then requested. There are no binding expressions, so
 * executeBindings only clears the dirty state and forwards pending work to the stub layouts that
 * have bindings. Storing the view model changes no dirty bit.
 */
package com.coloros.ocalendar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.ocalendar.CalendarConstants;
import com.coloros.ocalendar.ResourceIds;

public class ScheduleListFragmentBindingImpl extends ScheduleListFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps resource ids to array slots for views that have an id but no binding tag. Slot 0 is
        // left for the root, which is found through its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.bounceLayout, 1);
        sViewsWithIds.put(ResourceIds.recyclerView, 2);
        sViewsWithIds.put(ResourceIds.fourthStub, 3);
        sViewsWithIds.put(ResourceIds.firstStub, 4);
        sViewsWithIds.put(ResourceIds.secondStub, 5);
        sViewsWithIds.put(ResourceIds.thirdStub, 6);
    }

    public ScheduleListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array: slot 0 for the root and slots 1 to 6 from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ScheduleListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order here must match sViewsWithIds. For example, the fourth stub comes from slot 3
        // and the first stub from slot 4, so reordering either side hands the wrong view to a
        // field or fails the cast.
        super(bindingComponent, root, 0
            , (com.coloros.melrelio.common.base.ui.refresh.BounceLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            , (com.coloros.melrelio.common.widget.SmoothRecyclerView) bindings[2]
            );
        // Clears the lookup tag that mapBindings read from the root view.
        this.rootLayout.setTag(null);
        // Each proxy needs its containing binding so that a binding inflated from the stub later
        // can be driven from this one, as executeBindings does.
        this.firstStub.setContainingBinding(this);
        this.secondStub.setContainingBinding(this);
        this.thirdStub.setContainingBinding(this);
        this.fourthStub.setContainingBinding(this);
        // Stores this binding on the root view, which is how DataBindingUtil.getBinding finds it
        // later.
        setRootTag(root);
        // Runs last so every field and proxy is set before the rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this class sets. Any non-zero value keeps hasPendingBindings
                // true until executeBindings clears it.
                mDirtyFlags = 0x2L;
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
        // Returns true only for the view model id. Any other id changes nothing and returns false.
        if (CalendarConstants.viewModel == variableId) {
            setViewModule((com.coloros.ocalendar.list.ScheduleListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference. It sets no dirty bit and calls no notifyPropertyChanged, so this
     * call alone causes no rebind.
     */
    public void setViewModule(@Nullable com.coloros.ocalendar.list.ScheduleListViewModel ViewModule) {
        this.viewModel = ViewModule;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before the work starts, so a request that arrives during the
            // pass sets a fresh bit and gets its own pass.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewStubProxy firstStubProxy = this.firstStub;
        // A null binding means the stub is not yet inflated or its layout has no binding. Such
        // stubs are skipped on this pass.
        if (firstStubProxy.getBinding() != null) {
            executeBindingsOn(firstStubProxy.getBinding());
        }
        androidx.databinding.ViewStubProxy secondStubProxy = this.secondStub;
        if (secondStubProxy.getBinding() != null) {
            executeBindingsOn(secondStubProxy.getBinding());
        }
        androidx.databinding.ViewStubProxy thirdStubProxy = this.thirdStub;
        if (thirdStubProxy.getBinding() != null) {
            executeBindingsOn(thirdStubProxy.getBinding());
        }
        androidx.databinding.ViewStubProxy fourthStubProxy = this.fourthStub;
        if (fourthStubProxy.getBinding() != null) {
            executeBindingsOn(fourthStubProxy.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
