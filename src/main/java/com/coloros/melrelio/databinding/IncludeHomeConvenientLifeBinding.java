/*
 * Groups a ShapeableImageView icon and an AppCompatTextView title with their ConstraintLayout
 * root. The fields are public and not final, and getRoot returns only the root.
 */
package com.coloros.melrelio.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class IncludeHomeConvenientLifeBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ShapeableImageView icon;

  @NonNull
  public AppCompatTextView title;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
