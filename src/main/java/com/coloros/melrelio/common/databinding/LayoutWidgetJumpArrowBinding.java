/*
 * Implements the view-binding contract with an image view as root, returned unchanged from
 * getRoot.
 */
package com.coloros.melrelio.common.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutWidgetJumpArrowBinding implements ViewBinding {
  @NonNull
  private ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
