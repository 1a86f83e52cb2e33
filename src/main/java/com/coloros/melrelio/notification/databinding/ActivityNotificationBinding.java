/*
 * Binds the views of the activity_notification layout, whose root is a CoordinatorLayout, to typed
 * fields. Six child views are required: a placeholder, the app bar, the navigation view, the tab
 * layout, the toolbar and the view pager. Both inflate overloads inflate the layout and then hand
 * the root to bind. bind looks up each child by id and fails with the name of the first id it
 * cannot find.
 */
package com.coloros.melrelio.notification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

import com.coloros.melrelio.common.widget.ForceDarkCOUINavigationView;
import com.garberex.appcompat.tablayout.COUITabLayout;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityNotificationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View placeholderView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ForceDarkCOUINavigationView navigationView;

  @NonNull
  public final COUITabLayout tabLayout;

  @NonNull
  public final COUIToolbar toolbar;

  @NonNull
  public final COUIViewPager2 viewPager;

  private ActivityNotificationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View placeholderView, @NonNull AppBarLayout appBarLayout,
      @NonNull ForceDarkCOUINavigationView navigationView, @NonNull COUITabLayout tabLayout,
      @NonNull COUIToolbar toolbar, @NonNull COUIViewPager2 viewPager) {
    this.rootView = rootView;
    this.placeholderView = placeholderView;
    this.appBarLayout = appBarLayout;
    this.navigationView = navigationView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards, so parent only supplies
    // layout parameters. Passing true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(LayoutRes.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so the code after the block can name exactly the
    // lookup that failed. The return inside the block means that code only runs after a break.
    missingId: {
      id = IdRes.placeholder_view;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = IdRes.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = IdRes.navigation_view;
      ForceDarkCOUINavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = IdRes.tab_layout;
      COUITabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = IdRes.toolbar;
      COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = IdRes.view_pager;
      COUIViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ActivityNotificationBinding((CoordinatorLayout) rootView, placeholderView,
          appBarLayout, navigationView, tabLayout, toolbar, viewPager);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
