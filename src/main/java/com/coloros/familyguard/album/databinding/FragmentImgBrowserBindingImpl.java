/*
 * Concrete binding for the image browser fragment layout, holding no variables or expressions. Its
 * constructor maps four tagged views plus the root into an array and hands them to the base class.
 * Its remaining methods keep one dirty flag, which invalidateAll sets, executeBindings clears and
 * hasPendingBindings reads under the instance lock.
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

public class FragmentImgBrowserBindingImpl extends FragmentImgBrowserBinding {

    private static final @Nullable ViewDataBinding.IncludedLayouts sIncludes;
    private static final @Nullable SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 4 map to the view ids; slot 0 is the root, which is why mapBindings below is
        // asked for 5 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AlbumIds.imageView, 1);
        sViewsWithIds.put(AlbumIds.imageLoadingView, 2);
        sViewsWithIds.put(AlbumIds.imagePlaceholder, 3);
        sViewsWithIds.put(AlbumIds.imageOverlay, 4);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentImgBrowserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentImgBrowserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.coloros.melrelio.common.widget.LoadingView) bindings[2]
            , (com.coloros.familyguard.album.widget.ScaleImageView) bindings[1]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first rebind; the flag starts with all bits set and becomes 1 here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // No observable fields exist, matching the local field count of 0, so changes never
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; with no expressions, there is nothing to write into the views.
            this.dirtyFlags = 0;
        }
    }

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
