/*
 * Wraps a layout whose root is an ImageView and returns that view from getRoot, with no child
 * references.
 */
package com.coloros.melrelio.map.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MapFenceGpsPointLayoutBinding implements ViewBinding {
  @NonNull
  private ImageView rootView;

  @NonNull
  @Override
  public ImageView getRoot() {
    return rootView;
  }
}
