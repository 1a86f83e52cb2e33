/*
 * Wraps a layout whose root is a FrameLayout and returns it from getRoot, with no child
 * references.
 */
package com.coloros.melrelio.map.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SingleInputAlertBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
