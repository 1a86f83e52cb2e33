/*
 * Holds a LinearLayout root for the ViewBinding contract; getRoot returns the stored field, and
 * the class does no inflation or view lookup.
 */
package com.coloros.melrelio.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemHomeEmptyCalendarContentBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
