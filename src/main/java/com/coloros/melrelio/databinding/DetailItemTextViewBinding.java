/*
 * Returns its RelativeLayout root from getRoot, the single ViewBinding method; no child views are
 * exposed as fields.
 */
package com.coloros.melrelio.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailItemTextViewBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
