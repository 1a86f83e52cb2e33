/*
 * Exposes a FrameLayout root through the ViewBinding getRoot contract; it declares no child view
 * fields.
 */
package com.coloros.melrelio.notification.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityNotificationDetailBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
