/*
 * Exposes the single recycler view of the activity_usage_list layout as a typed field; the
 * implementing binding finds the view, and the constructor only stores it.
 */
package com.coloros.timemanagement.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;

public abstract class ActivityUsageListBinding extends ViewDataBinding {
   @NonNull
   public final COUIPercentWidthRecyclerView recyclerView;

   protected ActivityUsageListBinding(Object bindingComponent, View root, int localFieldCount, COUIPercentWidthRecyclerView recyclerView) {
      super(bindingComponent, root, localFieldCount);
      this.recyclerView = recyclerView;
   }
}
