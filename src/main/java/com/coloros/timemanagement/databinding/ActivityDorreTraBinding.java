/*
 * Declares the typed view fields of the activity_phone_limit layout's binding: a status bar view,
 * a floating button, a frame layout, an app bar, a toolbar and a navigation view. The subclass
 * finds these views and hands them to the constructor, which only stores them.
 */
package com.coloros.timemanagement.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.widget.ForceDarkCOUINavigationView;
import com.garberex.appcompat.floatingactionbutton.COUIFloatingButton;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityDorreTraBinding extends ViewDataBinding {
   @NonNull
   public final COUIFloatingButton floatingButton;
   @NonNull
   public final FrameLayout frameLayout;
   @NonNull
   public final AppBarLayout appBarLayout;
   @NonNull
   public final COUIToolbar toolbar;
   @NonNull
   public final ForceDarkCOUINavigationView navigationView;
   @NonNull
   public final View statusBarView;

   /**
    * The parameter order differs from the field declaration order, so callers must pass the views
    * in this signature's order, with the status bar view first.
    */
   protected ActivityDorreTraBinding(Object bindingComponent, View root, int localFieldCount, View statusBarView, COUIFloatingButton floatingButton, FrameLayout frameLayout, AppBarLayout appBarLayout, COUIToolbar toolbar, ForceDarkCOUINavigationView navigationView) {
      super(bindingComponent, root, localFieldCount);
      this.statusBarView = statusBarView;
      this.floatingButton = floatingButton;
      this.frameLayout = frameLayout;
      this.appBarLayout = appBarLayout;
      this.toolbar = toolbar;
      this.navigationView = navigationView;
   }
}
