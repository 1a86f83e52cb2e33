/*
 * Wraps a ConstraintLayout root and returns it from getRoot; it declares no child views and no
 * method that creates it from a layout.
 */
package com.coloros.melrelio.notification.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class NotificationMenuEditItemLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
