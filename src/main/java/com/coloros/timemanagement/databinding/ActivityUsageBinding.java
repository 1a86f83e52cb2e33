/*
 * Declares the typed view fields for the activity_usage layout binding: a percent-width frame
 * layout, a scroll view and a relative layout. The subclass finds these views and passes them in;
 * the constructor only stores them.
 */
package com.coloros.timemanagement.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.grid.COUIPercentWidthFrameLayout;

public abstract class ActivityUsageBinding extends ViewDataBinding {
   @NonNull
   public final COUIPercentWidthFrameLayout percentWidthFrameLayout;
   @NonNull
   public final ScrollView scrollView;
   @NonNull
   public final RelativeLayout relativeLayout;

   protected ActivityUsageBinding(Object bindingComponent, View root, int localFieldCount, COUIPercentWidthFrameLayout percentWidthFrameLayout, ScrollView scrollView, RelativeLayout relativeLayout) {
      super(bindingComponent, root, localFieldCount);
      this.percentWidthFrameLayout = percentWidthFrameLayout;
      this.scrollView = scrollView;
      this.relativeLayout = relativeLayout;
   }
}
