/*
 * Exposes this list item's RelativeLayout root both as a plain View for ViewBinding and with its
 * concrete layout type.
 */
package com.coloros.melrelio.map.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class FenceSetListItemBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }
}
