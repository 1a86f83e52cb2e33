/*
 * Exposes a LinearLayout root through getRoot, with no child view fields and no inflate or bind
 * factories.
 */
package com.coloros.melrelio.map.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FloatButtonItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
