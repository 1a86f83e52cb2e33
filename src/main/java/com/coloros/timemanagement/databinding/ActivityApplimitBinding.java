/*
 * Exposes the frame layout and navigation view of the activity_applimit layout as typed public
 * fields for code holding the binding; the implementing subclass finds the views and supplies
 * them.
 */
package com.coloros.timemanagement.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.widget.ForceDarkCOUINavigationView;

public abstract class ActivityApplimitBinding extends ViewDataBinding {
   @NonNull
   public final FrameLayout frameLayout;
   @NonNull
   public final ForceDarkCOUINavigationView navigationView;

   /**
    * localFieldCount is passed straight to ViewDataBinding; the subclass passes 0.
    */
   protected ActivityApplimitBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout, ForceDarkCOUINavigationView navigationView) {
      super(bindingComponent, root, localFieldCount);
      this.frameLayout = frameLayout;
      this.navigationView = navigationView;
   }
}
