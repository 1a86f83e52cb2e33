package com.coloros.melrelio.map.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only a ConstraintLayout root; no child views or factory methods here.
 */
public final class GpsRequestLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public GpsRequestLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
