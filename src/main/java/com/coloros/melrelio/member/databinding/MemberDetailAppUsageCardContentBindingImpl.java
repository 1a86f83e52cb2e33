/*
 * Concrete binding for the app usage card content. mapBindings walks the tree once into an
 * eight-slot array, with slot 0 for the root container and slots 1 to 7 for the ids in viewIdMap.
 * The private constructor casts each slot into its superclass field. With no variables or observed
 * fields, rebinding only sets and clears the dirty flag: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.coloros.melrelio.member.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.member.MemberViewIds;

public class MemberDetailAppUsageCardContentBindingImpl extends MemberDetailAppUsageCardContentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * The slot numbers must match the casts in the private constructor. For example, usageContent in
   * slot 1 becomes the ConstraintLayout field rootLayout, and chartContainer in slot 4 becomes the
   * FrameLayout field chartContainer.
   */
  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(MemberViewIds.usageContent, 1);
    viewIdMap.put(MemberViewIds.usageChart, 2);
    viewIdMap.put(MemberViewIds.chartMarkView, 3);
    viewIdMap.put(MemberViewIds.chartContainer, 4);
    viewIdMap.put(MemberViewIds.usageTitleText, 5);
    viewIdMap.put(MemberViewIds.usageTotalText, 6);
    viewIdMap.put(MemberViewIds.usageDurationText, 7);
  }

  private long dirtyFlags = -1L;

  @NonNull
  private final android.widget.LinearLayout rootContainer;

  public MemberDetailAppUsageCardContentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The size 8 leaves room for slot 0 plus the highest mapped slot, 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdMap));
  }

  private MemberDetailAppUsageCardContentBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (com.coloros.timeusage.view.UsageChartView) bindings[2], (com.oplus.timeusage.view.ChartMarkXView) bindings[3], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (android.widget.FrameLayout) bindings[4]);
    // The layout's top element must be a LinearLayout, unlike the ConstraintLayout that fills the
    // rootLayout field.
    this.rootContainer = (android.widget.LinearLayout) bindings[0];
    this.rootContainer.setTag(null);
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
