/*
 * Binds an existing constraint layout showing an animation view and two text views, storing them
 * as final fields alongside the root. bind casts the root, finds the three children in a fixed
 * order, and either constructs the binding or throws a NullPointerException that names the first
 * id not found.
 */
package com.coloros.melrelio.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oplus.anim.EffectiveAnimationView;

import res.CommonIdRes;

public final class LayoutCommonNoNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EffectiveAnimationView iconImageView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private LayoutCommonNoNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull EffectiveAnimationView iconImageView,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.iconImageView = iconImageView;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonNoNetworkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root itself rather than a searched child, so it needs no lookup; the cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = CommonIdRes.icon_image_view;
      EffectiveAnimationView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      // tvMessage and tvTitle are filled from the no_network_message and no_network_title ids.
      id = CommonIdRes.no_network_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = CommonIdRes.no_network_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutCommonNoNetworkBinding((ConstraintLayout) rootView, container, iconImageView,
          tvMessage, tvTitle);
    }
    // id still holds the last id attempted, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
