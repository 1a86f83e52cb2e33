/*
 * Exposes the search screen's LinearLayout root both as a plain View for ViewBinding and with its
 * concrete layout type.
 */
package com.coloros.melrelio.map.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class SearchCenterActivityBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }
}
