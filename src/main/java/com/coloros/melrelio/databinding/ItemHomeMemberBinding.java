/*
 * Wraps item_home_member, binding an avatar image, a foreground image, three text views and a dot
 * view. All six are required and are looked up in a fixed order. The first one not found raises a
 * NullPointerException naming its ID. Several fields are named differently from the IDs that fill
 * them: avatar comes from ivAvatar, foreground from ivInTheGuardingForeground, and guardingLabel
 * from tvInTheGuardingLabel.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemHomeMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final AppCompatImageView foreground;

  @NonNull
  public final AppCompatTextView guardingLabel;

  @NonNull
  public final AppCompatTextView info;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final View vDot;

  private ItemHomeMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull AppCompatImageView foreground,
      @NonNull AppCompatTextView guardingLabel, @NonNull AppCompatTextView info,
      @NonNull AppCompatTextView name, @NonNull View vDot) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.foreground = foreground;
    this.guardingLabel = guardingLabel;
    this.info = info;
    this.name = name;
    this.vDot = vDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the view is attached below, and only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_home_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The error message uses the resource name, not the field name; for example, if this lookup
      // fails, the message ends in id/ivAvatar, not avatar.
      id = R.id.ivAvatar;
      // The generic findViewById takes the declared type; a view with this ID but another class
      // fails with ClassCastException instead of reaching the null check.
      ShapeableImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.ivInTheGuardingForeground;
      AppCompatImageView foreground = rootView.findViewById(id);
      if (foreground == null) {
        break missingId;
      }

      id = R.id.tvInTheGuardingLabel;
      AppCompatTextView guardingLabel = rootView.findViewById(id);
      if (guardingLabel == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      AppCompatTextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.vDot;
      View vDot = rootView.findViewById(id);
      if (vDot == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout.
      return new ItemHomeMemberBinding((ConstraintLayout) rootView, avatar, foreground,
          guardingLabel, info, name, vDot);
    }
    // id still holds the ID whose lookup failed, because each step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
