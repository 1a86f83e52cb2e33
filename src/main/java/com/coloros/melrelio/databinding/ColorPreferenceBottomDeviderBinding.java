/*
 * Holds a LinearLayout root and returns it from getRoot; it declares no fields for child views of
 * that layout.
 */
package com.coloros.melrelio.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ColorPreferenceBottomDeviderBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
