/*
 * Concrete error tips card binding. mapBindings fills a five-slot array, with slot 0 for the root
 * container and slots 1 to 4 taken from viewIdMap. The private constructor casts those slots into
 * the superclass fields. The card has no variables or observed fields, so binding state is just
 * the dirty flag: invalidateAll sets it, executeBindings clears it and hasPendingBindings checks
 * it.
 */
package com.coloros.melrelio.member.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.member.MemberViewIds;

public class InfoErrorTipsCardBindingImpl extends InfoErrorTipsCardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * errorContainer sits in slot 3 and becomes the FrameLayout field rootLayout, while actionText
   * comes from slot 1. The slot 0 root is cast to ConstraintLayout, so the layout's top element
   * must be one.
   */
  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(MemberViewIds.errorActionText, 1);
    viewIdMap.put(MemberViewIds.errorTitleText, 2);
    viewIdMap.put(MemberViewIds.errorContainer, 3);
    viewIdMap.put(MemberViewIds.errorMessageText, 4);
  }

  private long dirtyFlags = -1L;

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootContainer;

  public InfoErrorTipsCardBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The size 5 covers slot 0 plus the four mapped slots 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
  }

  private InfoErrorTipsCardBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[3], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[1]);
    this.rootContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootContainer.setTag(null);
    // Stores this binding on the root view so it can be found again from that view.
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
