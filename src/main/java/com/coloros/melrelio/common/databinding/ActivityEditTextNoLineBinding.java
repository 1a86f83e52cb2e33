/*
 * Holds a frame layout supplied by the caller and returns it unchanged from getRoot; it looks up
 * no child views of its own.
 */
package com.coloros.melrelio.common.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditTextNoLineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public ActivityEditTextNoLineBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
