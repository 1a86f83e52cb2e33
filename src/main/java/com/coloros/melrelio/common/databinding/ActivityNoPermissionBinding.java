/*
 * Inflates or binds a constraint layout and resolves four required children into final fields: an
 * action text, an icon image and two app-compat text views. Both inflate overloads funnel into
 * bind. bind looks the children up in a fixed order and either builds the binding through the
 * private constructor or throws once a child is absent, so every instance holds non-null views.
 */
package com.coloros.melrelio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ActivityLayouts;
import res.CommonIdRes;

public final class ActivityNoPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvMessage;

  private ActivityNoPermissionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.action = action;
    this.icon = icon;
    this.title = title;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from the
    // parent without adding the view. The add happens explicitly below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(ActivityLayouts.activity_no_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoPermissionBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, on leaving the labeled block, it still names the first
    // child that was not found.
    int id;
    missingId: {
      id = CommonIdRes.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = CommonIdRes.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = CommonIdRes.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = CommonIdRes.tv_message;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ActivityNoPermissionBinding((ConstraintLayout) rootView, action, icon, title,
          tvMessage);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and a
    // NullPointerException is thrown instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
