/*
 * Exposes a LinearLayout root through ViewBinding; getRoot returns the rootView field unchanged,
 * and no factory methods exist.
 */
package com.coloros.melrelio.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PreferenceAboutInfoBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
