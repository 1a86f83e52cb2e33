/*
 * Wraps a layout whose root is a ConstraintLayout and returns that view from getRoot; it holds no
 * child view references.
 */
package com.coloros.melrelio.map.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MapLocatePhotoLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
