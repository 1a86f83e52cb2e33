/*
 * Binds a list screen and owns the included search-result panel as a nested binding. Construction
 * fills a seven-slot array with the root, the panel binding and five id-tagged views, then
 * registers the panel as contained. Invalidation, pending-work checks, the lifecycle owner and
 * rebind passes are all passed on to the panel, so both refresh together. This binding's own flags
 * only record a full invalidate or a whole-object change in the panel.
 */
package com.coloros.timemanagement.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.searchview.COUISearchViewAnimate;
import com.garberex.appcompat.toolbar.COUIToolbar;

import res.BindingIds;
import res.LayoutIds;
import res.ViewIds;

public class LayoutRecyclerBottombarBindingImpl extends LayoutRecyclerBottombarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: the root at 0, the panel binding at 1 and the views at 2 to 6;
        // setIncludes(0, ...) says the include sits directly in the root and that its binding goes
        // to slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"search_result_panel"},
            new int[] {1},
            new int[] {LayoutIds.search_result_panel});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 2);
        sViewsWithIds.put(ViewIds.search_view, 3);
        sViewsWithIds.put(ViewIds.recycler_view, 4);
        sViewsWithIds.put(ViewIds.empty_view, 5);
        sViewsWithIds.put(ViewIds.container_layout, 6);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LayoutRecyclerBottombarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutRecyclerBottombarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, id 0, which onFieldChange treats as the panel.
        super(bindingComponent, root, 1
            , (View) bindings[6]
            , (FrameLayout) bindings[5]
            , (COUIRecyclerView) bindings[4]
            , (SearchResultPanelBinding) bindings[1]
            , (COUISearchViewAnimate) bindings[3]
            , (COUIToolbar) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets the panel's rebind requests go through this binding, so executeBindingsOn can run
        // it in the same pass.
        setContainedBinding(this.searchResultPanel);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit; 0x1 is left for change reports from the panel.
                mDirtyFlags = 0x2L;
        }
        searchResultPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also true when only the panel has work, since executeBindings runs the panel's bindings.
        if (searchResultPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        searchResultPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSearchResultPanel((com.coloros.timemanagement.databinding.SearchResultPanelBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchResultPanel(com.coloros.timemanagement.databinding.SearchResultPanelBinding object, int fieldId) {
        // Only a whole-object change sets 0x1 and returns true to request a rebind; notifications
        // for a single property return false and are ignored.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(searchResultPanel);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): searchResultPanel
        flag 1 (0x2L): null
    flag mapping end*/
}
