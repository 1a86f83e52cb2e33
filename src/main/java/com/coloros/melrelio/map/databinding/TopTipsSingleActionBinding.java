/*
 * Wraps a layout whose root is a RelativeLayout and returns that view from getRoot, with no child
 * references.
 */
package com.coloros.melrelio.map.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TopTipsSingleActionBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
