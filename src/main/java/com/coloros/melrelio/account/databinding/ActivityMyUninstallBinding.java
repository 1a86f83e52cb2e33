/*
 * Wraps the activity_my_uninstall layout, a single ConstraintLayout with no bound children.
 * inflate builds the view without attaching it, adds it to the parent itself when asked, then
 * hands it to bind, which only checks the root for null and casts it.
 */
package com.coloros.melrelio.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources2.LayoutIds;

/**
 * A view binding class for the layout file R.layout.activity_my_uninstall.
 */
public final class ActivityMyUninstallBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  private ActivityMyUninstallBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyUninstallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not build layout params for the root from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyUninstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activityMyUninstall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyUninstallBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with a ClassCastException.
    return new ActivityMyUninstallBinding((ConstraintLayout) rootView);
  }
}
