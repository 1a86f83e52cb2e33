/*
 * Holds a COUIChipGroup as the binding root, and getRoot hands back that field typed as the chip
 * group rather than View.
 */
package com.coloros.ocalendar.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.chip.COUIChipGroup;

public final class ChipGroupLayoutBinding implements ViewBinding {
  @NonNull
  private COUIChipGroup rootView;

  @Override
  @NonNull
  public COUIChipGroup getRoot() {
    return rootView;
  }
}
