/*
 * View binding that holds only a root view and returns it from getRoot; it has no inflate or bind
 * methods of its own.
 */
package com.coloros.melrelio.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemViewPagerMultiplePageGuidesBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
