/*
 * Binds the activity_applimit layout, which has no variables. It finds the two child views by id,
 * stores them in the base class fields, and keeps only a dirty flag that marks whether a rebind is
 * pending.
 */
package com.coloros.timemanagement.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.widget.ForceDarkCOUINavigationView;

import r6.ViewIds;

public class ActivityApplimitBindingImpl extends ActivityApplimitBinding {
   @Nullable
   private static final IncludedLayouts sIncludes = null;
   @Nullable
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;
   @NonNull
   private final CoordinatorLayout rootLayout;

   static {
      // Keys are view ids and values are slots in the array that mapBindings returns. Slot 0 holds
      // the root, so the array needs 3 slots.
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(ViewIds.frameLayout, 1);
      sViewsWithIds.put(ViewIds.navigationView, 2);
   }

   public ActivityApplimitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   private ActivityApplimitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots 1 and 2 are cast to the frame layout and navigation view, so a view of another type
      // in either slot throws ClassCastException here.
      super(bindingComponent, root, 0, (FrameLayout) bindings[1], (ForceDarkCOUINavigationView) bindings[2]);
      this.mDirtyFlags = -1L;
      this.rootLayout = (CoordinatorLayout) bindings[0];
      // The root's tag is cleared before setRootTag stores this binding on the root.
      this.rootLayout.setTag((Object) null);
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

      this.requestRebind();
   }

   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   /**
    * This layout has no variables, yet every id is reported as accepted and the value is dropped.
    */
   public boolean setVariable(int variableId, @Nullable Object variable) {
      return true;
   }
}
