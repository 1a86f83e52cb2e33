/*
 * Concrete binding for the search result panel. A static id map assigns the four child views to
 * slots 1 to 4, and mapBindings fills a five-slot array with the RelativeLayout root at slot 0.
 * The constructor casts each slot to its type. Because there are no variables or expressions, the
 * dirty flag only records whether the initial rebind has run, and executeBindings just clears it.
 */
package com.coloros.timemanagement.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.oplus.anim.EffectiveAnimationView;

import res.ViewIds;

public class SearchResultPanelBindingImpl extends SearchResultPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ViewIds.divider, 1);
        viewIds.put(ViewIds.recycler_view, 2);
        viewIds.put(ViewIds.container, 3);
        viewIds.put(ViewIds.empty_animation, 4);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public SearchResultPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, viewIds));
    }

    private SearchResultPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (container) and slot 4 (emptyAnimation) are passed before slot 2 (recyclerView),
        // matching the parent's parameter order rather than index order.
        super(bindingComponent, root, 0, (View) bindings[1], (LinearLayout) bindings[3], (EffectiveAnimationView) bindings[4], (COUIRecyclerView) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // This runs from the rebind that invalidateAll requests. Afterwards, hasPendingBindings
        // returns false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending; 0x1 is the only bit used.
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
        // Reports every id as set, even though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
