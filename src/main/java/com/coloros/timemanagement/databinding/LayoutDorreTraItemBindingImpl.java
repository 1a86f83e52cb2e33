/*
 * Binds a card-list item layout that has no bound variables: the constructor gathers the root and
 * four id-tagged child views, hands them to the base binding and marks everything dirty. A rebind
 * only clears the dirty flag, so this class never writes to the views.
 */
package com.coloros.timemanagement.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.couiswitch.COUISwitch;

import res.ViewIds;

public class LayoutDorreTraItemBindingImpl extends LayoutDorreTraItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the array that mapBindings returns; slot 0 is the root, so
        // four ids fill slots 1 to 4 and the size passed below is 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.description, 1);
        sViewsWithIds.put(ViewIds.item_selectedImage, 2);
        sViewsWithIds.put(ViewIds.item_switch, 3);
        sViewsWithIds.put(ViewIds.title, 4);
    }

    public LayoutDorreTraItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutDorreTraItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (COUICardListSelectedItemLayout) bindings[0]
            , (CheckBox) bindings[4]
            , (TextView) bindings[2]
            , (COUISwitch) bindings[3]
            , (TextView) bindings[1]
            );
        // Clears the tag that mapBindings used to find the root view.
        this.cardListLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is only touched under this binding's lock, which keeps reads and writes from
        // different threads consistent.
        synchronized(this) {
                flags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (flags != 0) {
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
        // Nothing is bound, so a pass just resets the flag, which makes hasPendingBindings false
        // until the next invalidateAll.
        synchronized(this) {
            flags = 0;
        }
    }
    // dirty flag
    private  long flags = -1L;
}
