/*
 * Exposes a RelativeLayout root through the ViewBinding interface; getRoot returns the stored
 * rootView field, with no inflate or bind.
 */
package com.coloros.melrelio.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PrivacyDialogContainerBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
