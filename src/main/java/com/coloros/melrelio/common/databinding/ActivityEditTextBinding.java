/*
 * Wraps an already inflated frame layout as a view binding whose only job is to hand that frame
 * back as its root.
 */
package com.coloros.melrelio.common.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public ActivityEditTextBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
