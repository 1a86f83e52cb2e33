/*
 * Implements the view-binding contract by returning its rootView field, a constraint layout, from
 * getRoot without resolving any children.
 */
package com.coloros.melrelio.common.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ErrorHintEditTextBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
