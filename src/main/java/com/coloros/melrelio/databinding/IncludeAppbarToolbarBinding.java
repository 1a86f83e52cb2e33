/*
 * Binds an app bar layout and the toolbar inside it. There is no inflate here, so the binding is
 * only built by bind on an existing view, as the consent screen binding does for its included app
 * bar.
 */
package com.coloros.melrelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds the included app bar (layout include_appbar_toolbar): the app bar itself and its toolbar.
 */
public final class IncludeAppbarToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final COUIToolbar toolbar;

  private IncludeAppbarToolbarBinding(@NonNull AppBarLayout rootView, @NonNull COUIToolbar toolbar) {
    this.rootView = rootView;
    // The root and appBarLayout are the same object, exposed under both names.
    this.appBarLayout = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAppbarToolbarBinding bind(@NonNull View rootView) {
    // The toolbar is the only required child; without it, bind throws with the toolbar's resource
    // name.
    COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(R.id.toolbar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new IncludeAppbarToolbarBinding((AppBarLayout) rootView, toolbar);
  }
}
