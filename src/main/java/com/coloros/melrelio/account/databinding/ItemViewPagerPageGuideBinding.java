/*
 * Binding that exposes a single COUIMaxHeightScrollView root through getRoot, with no child view
 * fields and no inflate or bind methods.
 */
package com.coloros.melrelio.account.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.statement.COUIMaxHeightScrollView;

public final class ItemViewPagerPageGuideBinding implements ViewBinding {
  @NonNull
  private COUIMaxHeightScrollView rootView;

  @Override
  @NonNull
  public COUIMaxHeightScrollView getRoot() {
    return rootView;
  }
}
