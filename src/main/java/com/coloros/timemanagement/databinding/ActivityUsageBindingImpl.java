/*
 * Binds the activity_usage layout, which has no variables, and wraps two included sub-layouts in
 * their own bindings when they are present. All views come from one mapBindings pass. Slot 0 is
 * the root, slots 4 and 5 are found by id, and slots 1 to 3 have no entry in sViewsWithIds. A
 * dirty flag tracks whether a rebind is pending.
 */
package com.coloros.timemanagement.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.databinding.CommonAppbarLayoutBinding;
import com.coloros.melrelio.common.databinding.LayoutCommonNoNetworkBinding;
import com.garberex.appcompat.grid.COUIPercentWidthFrameLayout;

import r6.ViewIds;

public class ActivityUsageBindingImpl extends ActivityUsageBinding {
   @Nullable
   private static final IncludedLayouts sIncludes = null;
   @Nullable
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;
   @Nullable
   private final LayoutCommonNoNetworkBinding noNetworkBinding;
   @Nullable
   private final CommonAppbarLayoutBinding appbarBinding;
   @NonNull
   private final CoordinatorLayout rootLayout;

   static {
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(ViewIds.scrollView, 4);
      sViewsWithIds.put(ViewIds.percentWidthFrameLayout, 5);
   }

   public ActivityUsageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
   }

   private ActivityUsageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (COUIPercentWidthFrameLayout) bindings[5], (ScrollView) bindings[4], (RelativeLayout) bindings[1]);
      this.mDirtyFlags = -1L;
      this.rootLayout = (CoordinatorLayout) bindings[0];
      this.rootLayout.setTag((Object) null);
      // Slots 2 and 3 hold the roots of the included no-network and app bar layouts. When either
      // layout is absent, its slot is null and the matching field stays null, so code using these
      // fields must check for null.
      this.noNetworkBinding = bindings[2] != null ? LayoutCommonNoNetworkBinding.bind((View) bindings[2]) : null;
      this.appbarBinding = bindings[3] != null ? CommonAppbarLayoutBinding.bind((View) bindings[3]) : null;
      // The relative layout's tag is cleared once mapping has read the views, just as the root's
      // tag is cleared above.
      this.relativeLayout.setTag((Object) null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   protected void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      // requestRebind schedules executeBindings; with no variables, that only resets the flag to
      // 0.
      this.requestRebind();
   }

   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   public boolean setVariable(int variableId, @Nullable Object variable) {
      return true;
   }
}
