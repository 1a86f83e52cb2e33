/*
 * Implements the view-binding contract with a chip as its root view, returned as-is from getRoot.
 */
package com.coloros.melrelio.common.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.chip.COUIChip;

public final class ItemChipChoiceBinding implements ViewBinding {
  @NonNull
  private COUIChip rootView;

  @Override
  @NonNull
  public COUIChip getRoot() {
    return rootView;
  }
}
