/*
 * Keeps the fence item's check box in step with the selected flag of the bound MixFenceData. Each
 * change sets a bit in mDirtyFlags (0x1 selected changed, 0x2 fenceData replaced, 0x4 full
 * invalidate), and requestRebind schedules executeBindings. executeBindings takes and clears the
 * flags, re-registers the selected ObservableBoolean and pushes its value through
 * BindingAdapters.setCheckboxState. When that observable changes, the change returns through
 * onFieldChange, which sets 0x1 so another pass runs.
 */
package com.coloros.melrelio.map.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.fence.BindingAdapters;
import com.coloros.melrelio.map.MapIds;
import com.coloros.melrelio.map.data.MixFenceData;

public class ItemFenceDataBindingImpl extends ItemFenceDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 0 and 1 (rootLayout and checkBox) are not listed; they are the two views whose tags
    // the constructor clears.
    sViewsWithIds.put(MapIds.content_layout, 2);
    sViewsWithIds.put(MapIds.time_text, 3);
    sViewsWithIds.put(MapIds.desc_text, 4);
    sViewsWithIds.put(MapIds.secondary_text, 5);
    sViewsWithIds.put(MapIds.icon_container, 6);
    sViewsWithIds.put(MapIds.icon_image, 7);
    sViewsWithIds.put(MapIds.circle_view, 8);
  }

  private long mDirtyFlags = -1;

  public ItemFenceDataBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 9 is the length of the bindings array, one slot for each view index from 0 to 8 used below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ItemFenceDataBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The array order differs from the parameter order; for example, iconContainer is slot 6 and
    // iconImage is slot 7.
    super(bindingComponent, root, 1
        , (com.garberex.appcompat.checkbox.COUICheckBox) bindings[1]
        , (android.widget.RelativeLayout) bindings[2]
        , (com.garberex.appcompat.textview.COUITextView) bindings[4]
        , (com.garberex.appcompat.textview.COUITextView) bindings[5]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.FrameLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[0]
        , (com.garberex.appcompat.textview.COUITextView) bindings[3]
        , (com.coloros.melrelio.map.ui.FenceCardCircleView) bindings[8]
        );
    this.checkBox.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the full-invalidate bit so the first pass updates the check box even before
    // setFenceData is called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs the bit: 0x4 on its own already passes every 0x7 test in
        // executeBindings.
        mDirtyFlags = 0x4L;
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
    boolean variableSet = true;
    // Only this id is accepted; any other id returns false, so the caller knows the variable is
    // not part of this layout.
    if (com.coloros.melrelio.map.FenceConstants.FENCE_SHAPE_RADIUS == variableId) {
      setFenceData((MixFenceData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFenceData(@Nullable MixFenceData FenceData) {
    this.mFenceData = FenceData;
    synchronized(this) {
      // Set under the same lock that executeBindings uses to read and clear the flags, so the bit
      // cannot be lost.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(com.coloros.melrelio.map.FenceConstants.FENCE_SHAPE_RADIUS);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Slot 0 is the registration made by updateRegistration(0, selected).
      case 0 :
        return onSelectedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onSelectedChanged(androidx.databinding.ObservableBoolean Selected, int fieldId) {
    // Only this fieldId marks the row dirty; returning true lets ViewDataBinding schedule a
    // rebind.
    if (fieldId == com.coloros.melrelio.map.FenceConstants.DEFAULT_FENCE_TYPE) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared together, so bits set during this pass are kept for the
    // next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean selectedGet = false;
    MixFenceData fenceData = mFenceData;
    androidx.databinding.ObservableBoolean selected = null;

    // Every flag leads to the same work; for example, 0x2 from setFenceData re-reads selected
    // exactly as 0x1 does.
    if ((dirtyFlags & 0x7L) != 0) {



        if (fenceData != null) {
          // read fenceData.selected
          selected = fenceData.getSelected();
        }
        // This runs even when selected is null, which drops the listener on the previous
        // observable, so a replaced fenceData stops driving this row.
        updateRegistration(0, selected);


        // With a null fenceData or a null selected value, selectedGet stays false and the check
        // box is set unchecked.
        if (selected != null) {
          // read fenceData.selected.get()
          selectedGet = selected.get();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      BindingAdapters.setCheckboxState(this.checkBox, selectedGet);
    }
  }
  /* flag mapping
      flag 0 (0x1L): selected
      flag 1 (0x2L): fenceData
      flag 2 (0x4L): invalidate all
    flag mapping end*/
}
