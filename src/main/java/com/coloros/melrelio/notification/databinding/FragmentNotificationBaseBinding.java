/*
 * Binds the fragment_notification_base layout, whose root is a FrameLayout. It holds a bounce
 * layout, a nested binding for the loading section, an inner container and a recycler view.
 * inflate always creates the view unattached and then passes it to bind. bind resolves the four
 * children in order and throws with the resource name of the first one missing.
 */
package com.coloros.melrelio.notification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

import com.coloros.melrelio.common.base.ui.refresh.BounceLayout;
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;

public final class FragmentNotificationBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BounceLayout bounceLayout;

  @NonNull
  public final NotificationLoadingLayoutBinding loadingLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final COUIPercentWidthRecyclerView recyclerView;

  private FragmentNotificationBaseBinding(@NonNull FrameLayout rootView,
      @NonNull BounceLayout bounceLayout, @NonNull NotificationLoadingLayoutBinding loadingLayout,
      @NonNull FrameLayout container, @NonNull COUIPercentWidthRecyclerView recyclerView) {
    this.rootView = rootView;
    this.bounceLayout = bounceLayout;
    this.loadingLayout = loadingLayout;
    this.container = container;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching manually after an unattached inflate lets parent give layout parameters. A true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(LayoutRes.fragment_notification_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBaseBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = IdRes.bounce_layout;
      BounceLayout bounceLayout = ViewBindings.findChildViewById(rootView, id);
      if (bounceLayout == null) {
        break missingId;
      }

      id = IdRes.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // The included loading view is wrapped in its own binding as soon as it is found, before the
      // container and recycler view are looked up. Any failure inside that nested bind surfaces
      // before later ids are checked.
      NotificationLoadingLayoutBinding binding_loadingLayout = NotificationLoadingLayoutBinding.bind(loadingLayout);

      id = IdRes.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = IdRes.recycler_view;
      COUIPercentWidthRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentNotificationBaseBinding((FrameLayout) rootView, bounceLayout,
          binding_loadingLayout, container, recyclerView);
    }
    // Reached only through a break, so id holds the first missing required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
