/*
 * Concrete binding for fragment_leave_message that maps nine slots, including one included layout,
 * and forwards invalidation, pending checks, lifecycle owner and rebinds to that included
 * empty-view binding. mapBindings fills the slots, the private constructor casts them into the
 * parent's fields, and then it registers the included binding as contained and observed. A change
 * notification from the child sets a dirty bit here. executeBindings clears the flags and runs the
 * child's pending bindings.
 */
package com.coloros.melrelio.leavemessage.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class FragmentLeaveMessageBindingImpl extends FragmentLeaveMessageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Nine slots: 0 is the root, 1 the scroll view, 2 the included empty-view binding and 3 to 8
    // the id views below; setIncludes(1, ...) records that the view in slot 1 holds one include of
    // leave_message_empty_view, whose binding goes in slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(1, 
        new String[] {"leave_message_empty_view"},
        new int[] {2},
        new int[] {evvavan.NoteLayouts.leaveMessageEmptyView});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(evvavan.ViewIds.overlayContainer, 3);
    sViewsWithIds.put(evvavan.ViewIds.bounceLayout, 4);
    sViewsWithIds.put(evvavan.ViewIds.recyclerView, 5);
    sViewsWithIds.put(evvavan.ViewIds.contentContainer, 6);
    sViewsWithIds.put(evvavan.ViewIds.rootLayout, 7);
    sViewsWithIds.put(evvavan.ViewIds.loadingView, 8);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  // pending rebind flags, all set until the first binding
  private long mDirtyFlags = -1L;

  public FragmentLeaveMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentLeaveMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: field 0 is emptyViewBinding, watched so its changes reach onFieldChange.
    super(bindingComponent, root, 1
        , (com.coloros.melrelio.common.base.ui.refresh.BounceLayout) bindings[4]
        , (com.coloros.melrelio.leavemessage.databinding.LeaveMessageEmptyViewBinding) bindings[2]
        , (androidx.core.widget.NestedScrollView) bindings[1]
        , (com.coloros.melrelio.common.widget.FadingEdgeRecyclerView) bindings[5]
        , (android.widget.RelativeLayout) bindings[7]
        , (com.garberex.appcompat.progressbar.COUILoadingView) bindings[8]
        , (android.widget.FrameLayout) bindings[6]
        , (android.widget.FrameLayout) bindings[3]
        );
    // Registers the included binding as contained by this one.
    setContainedBinding(this.emptyViewBinding);
    // The scroll view is matched by its tag rather than by an id, so its tag is cleared like the
    // root's.
    this.scrollView.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks a full invalidate and is kept apart from 0x1, which
        // onChangeEmptyViewBinding sets; the child is invalidated as well, so both rebind.
        mDirtyFlags = 0x2L;
    }
    emptyViewBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding counts as pending here.
    if (emptyViewBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the included binding observes with the same lifecycle.
    emptyViewBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeEmptyViewBinding((com.coloros.melrelio.leavemessage.databinding.LeaveMessageEmptyViewBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeEmptyViewBinding(com.coloros.melrelio.leavemessage.databinding.LeaveMessageEmptyViewBinding EmptyViewBinding, int fieldId) {
    // Only an _all notification from the child marks this binding dirty; any other field id is
    // ignored and returns false.
    if (fieldId == evvavan.BindingIds._all) {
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
    // Flags are cleared first, and then the included binding runs its own pending bindings.
    executeBindingsOn(emptyViewBinding);
  }
}
