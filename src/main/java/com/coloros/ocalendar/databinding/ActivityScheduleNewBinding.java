/*
 * Exposes a LinearLayout as the root of a ViewBinding, and getRoot returns that stored field
 * unchanged.
 */
package com.coloros.ocalendar.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityScheduleNewBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
