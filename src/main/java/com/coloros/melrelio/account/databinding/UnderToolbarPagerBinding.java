/*
 * Binding whose whole layout is one ImageView, returned by getRoot; it has no child views and no
 * factory methods.
 */
package com.coloros.melrelio.account.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UnderToolbarPagerBinding implements ViewBinding {
  @NonNull
  private ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
