/*
 * Concrete binding for activity_leave_message that finds its six id views in the inflated tree and
 * holds no variables or expressions. The public constructor has mapBindings fill a seven-slot
 * array, with slot 0 the root CoordinatorLayout and slots 1 to 6 the views in sViewsWithIds. The
 * private constructor then casts those slots into the parent's fields. A rebind only clears the
 * dirty flags.
 */
package com.coloros.melrelio.leavemessage.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityLeaveMessageBindingImpl extends ActivityLeaveMessageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each view id maps to its slot in the bindings array; the private constructor reads those
    // same indexes.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(evvavan.ViewIds.fragmentContainer, 1);
    sViewsWithIds.put(evvavan.ViewIds.appBarLayout, 2);
    sViewsWithIds.put(evvavan.ViewIds.toolbar, 3);
    sViewsWithIds.put(evvavan.ViewIds.contentView, 4);
    sViewsWithIds.put(evvavan.ViewIds.navigationView, 5);
    sViewsWithIds.put(evvavan.ViewIds.floatingButton, 6);
  }
  // views
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
  // pending rebind flags, all set until the first binding
  private long mDirtyFlags = -1L;

  public ActivityLeaveMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 7 covers the root slot plus the six ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityLeaveMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, since nothing in this layout is observed.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[2]
        , (android.view.View) bindings[4]
        , (com.garberex.appcompat.floatingactionbutton.COUIFloatingButton) bindings[6]
        , (android.widget.FrameLayout) bindings[1]
        , (com.coloros.melrelio.common.widget.ForceDarkCOUINavigationView) bindings[5]
        , (com.garberex.appcompat.toolbar.COUIToolbar) bindings[3]
        );
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    // The root's tag is cleared once mapping is done, and setRootTag then attaches this binding to
    // root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used, so a full invalidate sets just that bit before asking for a
        // rebind.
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
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With no expressions to evaluate, a rebind only clears the flags, so hasPendingBindings
      // returns false afterwards.
      mDirtyFlags = 0;
    }
  }
}
