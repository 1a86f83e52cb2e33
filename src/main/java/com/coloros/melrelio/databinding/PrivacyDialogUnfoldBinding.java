/*
 * Exposes a RelativeLayout as the layout root through the ViewBinding contract; getRoot returns
 * the stored rootView field as it is.
 */
package com.coloros.melrelio.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PrivacyDialogUnfoldBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
