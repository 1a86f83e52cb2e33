/*
 * Wraps a layout whose root is a Material AppBarLayout and returns it from getRoot, with no child
 * references.
 */
package com.coloros.melrelio.map.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class MapSettingAppbarLayoutBinding implements ViewBinding {
  @NonNull
  private AppBarLayout rootView;

  @NonNull
  @Override
  public AppBarLayout getRoot() {
    return rootView;
  }
}
