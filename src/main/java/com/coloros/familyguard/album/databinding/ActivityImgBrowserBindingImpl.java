/*
 * Concrete binding for the image browser layout with no variables and no expressions: the
 * constructor maps tagged views into an array and passes them to the base class. The remaining
 * methods only track whether a rebind is pending. invalidateAll sets a flag and schedules a
 * rebind, executeBindings clears it, and hasPendingBindings reports it, all under the instance
 * lock.
 */
package com.coloros.familyguard.album.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.album.AlbumIds;

public class ActivityImgBrowserBindingImpl extends ActivityImgBrowserBinding {

    private static final @Nullable ViewDataBinding.IncludedLayouts sIncludes;
    private static final @Nullable SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns; slot 0 is reserved
        // for the root, so the ids use slots 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AlbumIds.viewPager, 1);
        sViewsWithIds.put(AlbumIds.contentLayout, 2);
        sViewsWithIds.put(AlbumIds.indexText, 3);
        sViewsWithIds.put(AlbumIds.browserTitleText, 4);
        sViewsWithIds.put(AlbumIds.appBar, 5);
        sViewsWithIds.put(AlbumIds.toolbar, 6);
        sViewsWithIds.put(AlbumIds.placeholderView, 7);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public ActivityImgBrowserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 8 slots, the root plus the seven ids above, before delegating to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityImgBrowserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[7]
            , (com.garberex.appcompat.toolbar.COUIToolbar) bindings[6]
            , (com.garberex.appcompat.viewpager.COUIViewPager2) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag so that setRootTag can then store this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Forces an initial rebind, even though executeBindings here only resets the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single flag bit; any non-zero value makes hasPendingBindings true until
                // executeBindings clears it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
        // Returns false because no observable fields are tracked; the base constructor was given a
        // local field count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags under the lock; with no expressions, no views are updated.
            this.dirtyFlags = 0;
        }
    }

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
