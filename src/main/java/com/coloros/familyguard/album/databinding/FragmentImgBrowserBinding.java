/*
 * Declares the data binding type for the image browser fragment layout
 * AlbumLayoutIds.fragmentImgBrowser. It holds four public view fields, for a loading view, a
 * ScaleImageView, a play button and a video cover, which a subclass sets through the protected
 * constructor. Its inflate methods build the layout and its binding together.
 */
package com.coloros.familyguard.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.album.AlbumLayoutIds;
import com.coloros.familyguard.album.widget.ScaleImageView;
import com.coloros.melrelio.common.widget.LoadingView;

public abstract class FragmentImgBrowserBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView lvLoading;

  @NonNull
  public final ScaleImageView scaleView;

  @NonNull
  public final View vPlayButton;

  @NonNull
  public final View vVideoCover;

  protected FragmentImgBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingView lvLoading, ScaleImageView scaleView, View vPlayButton, View vVideoCover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvLoading = lvLoading;
    this.scaleView = scaleView;
    this.vPlayButton = vPlayButton;
    this.vVideoCover = vVideoCover;
  }

  @NonNull
  public static FragmentImgBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, which is null unless one was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentImgBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the activity binding, it passes root and attachToRoot through, so the library can
    // attach the view to the given parent.
    return ViewDataBinding.<FragmentImgBrowserBinding>inflateInternal(inflater, AlbumLayoutIds.fragmentImgBrowser, root, attachToRoot, component);
  }
}
