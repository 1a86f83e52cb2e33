/*
 * View binding for the health auth activity layout. inflate loads the layout and hands its root to
 * bind, which looks up the one required button and wraps it with the root ConstraintLayout. A
 * missing button ends in a NullPointerException that names the button's resource.
 */
package com.coloros.melrelio.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.health.HealthLayoutIds;
import com.coloros.melrelio.health.HealthViewIds;
import com.garberex.appcompat.button.COUIButton;

public final class ActivityHealthAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final COUIButton authButton;

  private ActivityHealthAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull COUIButton authButton) {
    this.rootView = rootView;
    this.authButton = authButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view by hand afterward; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(HealthLayoutIds.activityHealthAuth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthAuthBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss reports its resource name.
    int id;
    // Breaking out of this block skips the return and falls through to the throw below.
    missingId: {
      id = HealthViewIds.authButton;
      COUIButton authButton = ViewBindings.findChildViewById(rootView, id);
      if (authButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityHealthAuthBinding((ConstraintLayout) rootView, authButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
