/*
 * Wraps a RelativeLayout root for the ViewBinding interface; getRoot simply returns that stored
 * field with its concrete type.
 */
package com.coloros.ocalendar.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ScheduleDetailActivityBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
