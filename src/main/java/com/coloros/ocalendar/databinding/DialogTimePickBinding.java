/*
 * Typed ViewBinding whose root is a COUIMaxHeightNestedScrollView; getRoot returns that stored
 * field, so callers get the scroll view's own type without casting.
 */
package com.coloros.ocalendar.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.dialog.widget.COUIMaxHeightNestedScrollView;

public final class DialogTimePickBinding implements ViewBinding {
  @NonNull
  private COUIMaxHeightNestedScrollView rootView;

  @Override
  @NonNull
  public COUIMaxHeightNestedScrollView getRoot() {
    return rootView;
  }
}
