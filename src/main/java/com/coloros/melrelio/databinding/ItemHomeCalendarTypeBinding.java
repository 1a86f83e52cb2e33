/*
 * Holds a ConstraintLayout root for the ViewBinding contract; getRoot returns the stored field and
 * does no inflation or lookup of its own.
 */
package com.coloros.melrelio.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemHomeCalendarTypeBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
