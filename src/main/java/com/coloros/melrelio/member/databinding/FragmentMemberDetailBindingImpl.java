/*
 * Concrete member detail binding. The public constructor has mapBindings walk the view tree once
 * and collect views into a ten-slot array. Slot 0 holds the root container, and slots 1 to 9 hold
 * the ids listed in viewIdMap. The private constructor then casts each slot into the matching
 * superclass field. There are no variables or observed fields, so the rebinding cycle only moves
 * the dirty flag: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still set.
 */
package com.coloros.melrelio.member.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.member.MemberViewIds;

public class FragmentMemberDetailBindingImpl extends FragmentMemberDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * The slot numbers decide which array entry each field receives, so they must match the indexes
   * read in the private constructor. For example, the divider id lands in slot 9 and becomes
   * topDivider, while bottomDivider comes from slot 4.
   */
  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(MemberViewIds.bounceLayout, 1);
    viewIdMap.put(MemberViewIds.recyclerView, 2);
    viewIdMap.put(MemberViewIds.detailContent, 3);
    viewIdMap.put(MemberViewIds.bottomDivider, 4);
    viewIdMap.put(MemberViewIds.primaryButton, 5);
    viewIdMap.put(MemberViewIds.secondaryButton, 6);
    viewIdMap.put(MemberViewIds.appBar, 7);
    viewIdMap.put(MemberViewIds.toolbar, 8);
    viewIdMap.put(MemberViewIds.divider, 9);
  }

  /**
   * Starts at -1, but the invalidateAll call in the constructor resets it to 1. All reads and
   * writes happen while synchronized on the binding.
   */
  private long dirtyFlags = -1L;

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootContainer;

  public FragmentMemberDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array size of 10 must exceed the highest slot number in viewIdMap, which is 9, or that
    // slot would fall outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIdMap));
  }

  private FragmentMemberDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.google.android.material.appbar.AppBarLayout) bindings[7],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[3], (com.coloros.melrelio.common.base.ui.refresh.BounceLayout) bindings[1], (com.garberex.appcompat.button.COUIButton) bindings[5], (com.garberex.appcompat.button.COUIButton) bindings[6], (android.view.View) bindings[9], (android.view.View) bindings[4], (com.garberex.appcompat.grid.COUIPercentWidthRecyclerView) bindings[2], (com.garberex.appcompat.toolbar.COUIToolbar) bindings[8]);
    this.rootContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootContainer.setTag(null);
    // Tags the root with this binding, so the binding can later be found again from the root view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
