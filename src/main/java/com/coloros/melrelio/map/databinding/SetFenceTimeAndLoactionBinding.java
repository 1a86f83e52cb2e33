/*
 * Wraps a layout whose root is a COUICardListSelectedItemLayout and returns that view from
 * getRoot; it holds no references to child views.
 */
package com.coloros.melrelio.map.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public final class SetFenceTimeAndLoactionBinding implements ViewBinding {
  @NonNull
  private COUICardListSelectedItemLayout rootView;

  @NonNull
  @Override
  public COUICardListSelectedItemLayout getRoot() {
    return rootView;
  }
}
