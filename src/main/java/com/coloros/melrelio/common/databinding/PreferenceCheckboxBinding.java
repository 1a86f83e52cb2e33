/*
 * Implements the view-binding contract with a checkbox as its root, returned from getRoot without
 * any child lookups.
 */
package com.coloros.melrelio.common.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.checkbox.COUICheckBox;

public final class PreferenceCheckboxBinding implements ViewBinding {
  @NonNull
  private COUICheckBox rootView;

  @Override
  @NonNull
  public COUICheckBox getRoot() {
    return rootView;
  }
}
