/*
 * Binds an already inflated app bar layout and resolves its content view and toolbar child into
 * final fields. There is no inflate method, so callers supply the root. bind either returns a
 * fully populated binding or throws naming the first missing child.
 */
package com.coloros.melrelio.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

import res.CommonIdRes;

public final class CommonAppbarLayoutBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final View content;

  @NonNull
  public final COUIToolbar toolBar;

  private CommonAppbarLayoutBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull View content, @NonNull COUIToolbar toolBar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.content = content;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAppbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the appbarLayout field. The cast fails with ClassCastException if the
      // root is some other view type, before any child is searched.
      AppBarLayout appbarLayout = (AppBarLayout) rootView;

      id = CommonIdRes.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = CommonIdRes.tool_bar;
      COUIToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new CommonAppbarLayoutBinding((AppBarLayout) rootView, appbarLayout, content, toolBar);
    }
    // Reached only through a break, with id holding the content or tool_bar id that failed to
    // resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
