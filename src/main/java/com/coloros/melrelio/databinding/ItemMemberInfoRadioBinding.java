/*
 * Exposes a ConstraintLayout root through ViewBinding; getRoot hands back the rootView field
 * unchanged, and no factory methods are present.
 */
package com.coloros.melrelio.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemMemberInfoRadioBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
