/*
 * Implements ViewBinding by returning its LinearLayout root field from getRoot; it declares no
 * child views or factory methods.
 */
package com.coloros.melrelio.map.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FirstFenceSetAlertBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
