/*
 * Binds the activity_phone_limit layout, which has no variables, by finding six views by id and
 * passing them up to the base class. Its only state is a dirty flag that is set on construction
 * and cleared by executeBindings.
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
import com.garberex.appcompat.floatingactionbutton.COUIFloatingButton;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

import r6.ViewIds;

public class ActivityDorreTraBindingImpl extends ActivityDorreTraBinding {
   @Nullable
   private static final IncludedLayouts sIncludes = null;
   @Nullable
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;
   @NonNull
   private final CoordinatorLayout rootLayout;

   static {
      // Each view id gets a slot from 1 to 6 in the array that mapBindings fills. Slot 0 holds the
      // root, which makes 7 slots in all.
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(ViewIds.frameLayout, 1);
      sViewsWithIds.put(ViewIds.floatingButton, 2);
      sViewsWithIds.put(ViewIds.navigationView, 3);
      sViewsWithIds.put(ViewIds.appBarLayout, 4);
      sViewsWithIds.put(ViewIds.toolbar, 5);
      sViewsWithIds.put(ViewIds.statusBarView, 6);
   }

   public ActivityDorreTraBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
   }

   private ActivityDorreTraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots are reordered to match the base constructor: slot 6 (the status bar view) goes
      // first, then slots 2, 1, 4, 5 and 3. Changing a slot number in the static table means
      // changing its index here too.
      super(bindingComponent, root, 0, (View) bindings[6], (COUIFloatingButton) bindings[2], (FrameLayout) bindings[1], (AppBarLayout) bindings[4], (COUIToolbar) bindings[5], (ForceDarkCOUINavigationView) bindings[3]);
      // All bits stay set until invalidateAll below replaces the value with 1 and asks for a
      // rebind.
      this.mDirtyFlags = -1L;
      this.rootLayout = (CoordinatorLayout) bindings[0];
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

   /**
    * No observable fields are registered (localFieldCount is 0), so a field change never triggers
    * a rebind.
    */
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   public boolean setVariable(int variableId, @Nullable Object variable) {
      return true;
   }
}
