/*
 * Wraps a layout whose root is a RelativeLayout with no bound children, so bind only casts the
 * root and cannot report a missing view.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.R;

/**
 * Binding of activity_declaration: the empty screen under the privacy declaration dialog; no child views.
 */
public final class ActivityDeclarationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityDeclarationBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind cast.
    return rootView;
  }

  @NonNull
  public static ActivityDeclarationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeclarationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent can supply layout params, then added by hand when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_declaration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeclarationBinding bind(@NonNull View rootView) {
    // Any other root type throws ClassCastException here.
    return new ActivityDeclarationBinding((RelativeLayout) rootView);
  }
}
