/*
 * Implements the view-binding contract with a linear layout root, returned from getRoot; it holds
 * no child references.
 */
package com.coloros.melrelio.common.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PullRefreshFooterDefaultBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
