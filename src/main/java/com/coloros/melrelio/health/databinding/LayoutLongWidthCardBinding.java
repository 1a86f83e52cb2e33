/*
 * Implements ViewBinding over a single root view field, which getRoot returns as a plain View.
 */
package com.coloros.melrelio.health.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutLongWidthCardBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
