/*
 * Abstract data-binding base for the notification detail fragment. It holds four views that a
 * subclass resolves and passes in at construction.
 */
package com.coloros.melrelio.notification.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.grid.COUIPercentWidthFrameLayout;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentNotificationDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final COUIPercentWidthFrameLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final COUIToolbar toolbar;

  protected FragmentNotificationDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, COUIPercentWidthFrameLayout contentLayout, View divider,
      COUIToolbar toolbar) {
    // Passes the binding component, the root view and the local field count up to ViewDataBinding
    // before the view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.toolbar = toolbar;
  }
}
