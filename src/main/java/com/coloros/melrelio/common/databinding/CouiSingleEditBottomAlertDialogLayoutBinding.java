/*
 * Implements the view-binding contract by returning its rootView field, a scroll view, from
 * getRoot; no child views are bound.
 */
package com.coloros.melrelio.common.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CouiSingleEditBottomAlertDialogLayoutBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
