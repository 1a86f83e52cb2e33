/*
 * Declares the image browser's data binding type. It holds public final fields for seven views of
 * AlbumLayoutIds.activityImgBrowser, which a subclass fills through the protected constructor. Its
 * static inflate methods let the data binding library build the layout and its binding in one
 * step.
 */
package com.coloros.familyguard.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.album.AlbumLayoutIds;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityImgBrowserBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final View bottomView;

  @NonNull
  public final COUIToolbar toolbar;

  @NonNull
  public final COUIViewPager2 viewPager;

  @NonNull
  public final TextView downloadButton;

  /**
   * The views arrive with downloadButton and deleteButton right after contentLayout; a subclass
   * must match this order position by position, since the types alone cannot tell two TextViews
   * apart.
   */
  protected ActivityImgBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, LinearLayout contentLayout, TextView downloadButton, TextView deleteButton,
      View bottomView, COUIToolbar toolbar, COUIViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.downloadButton = downloadButton;
    this.deleteButton = deleteButton;
    this.bottomView = bottomView;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityImgBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the application-wide default binding component, which is null unless one was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityImgBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; inflateInternal returns the binding the
    // library creates for this layout, cast to this type.
    return ViewDataBinding.<ActivityImgBrowserBinding>inflateInternal(inflater, AlbumLayoutIds.activityImgBrowser, null, false, component);
  }
}
