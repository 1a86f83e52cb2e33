/*
 * View binding for the alert panel layout: a FrameLayout root with a COUIRecyclerView and a
 * COUIToolbar. inflate loads the layout unattached and lets bind look up both views in turn. The
 * binding is built only when both are found; otherwise a NullPointerException names the missing
 * resource.
 */
package com.coloros.melrelio.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.health.HealthLayoutIds;
import com.coloros.melrelio.health.HealthViewIds;
import com.garberex.appcompat.toolbar.COUIToolbar;

public final class HealthAlertPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final COUIRecyclerView recyclerView;

  @NonNull
  public final COUIToolbar toolbar;

  private HealthAlertPanelBinding(@NonNull FrameLayout rootView,
      @NonNull COUIRecyclerView recyclerView, @NonNull COUIToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthAlertPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthAlertPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Loaded unattached, then added by hand when asked; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(HealthLayoutIds.healthAlertPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthAlertPanelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss reports its resource name.
    int id;
    missingId: {
      id = HealthViewIds.recyclerView;
      COUIRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after recyclerView is found, so if both views are absent the exception names
      // recyclerView.
      id = HealthViewIds.toolbar;
      COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new HealthAlertPanelBinding((FrameLayout) rootView, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
