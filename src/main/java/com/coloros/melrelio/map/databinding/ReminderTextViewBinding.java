/*
 * Wraps a layout whose root is a LinearLayout and returns it from getRoot, with no child
 * references.
 */
package com.coloros.melrelio.map.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ReminderTextViewBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
