/*
 * Gives typed access to the root ConstraintLayout and five children of
 * item_home_health_data_permission_tips: a LinearLayout, an ImageView and three TextViews. inflate
 * builds the layout without attaching it, adds it to the parent on request, and delegates to bind.
 * bind checks the underscore-named ids in declared order and throws on the first absent one, so a
 * returned object always holds all five views.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;

public final class ItemHomeHealthDataPermissionTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a LinearLayout, so the view with id btn_error_view must be one; a view of another
   * class fails with ClassCastException at its assignment in bind.
   */
  @NonNull
  public final LinearLayout btnErrorView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvIgnore;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvTips;

  private ItemHomeHealthDataPermissionTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnErrorView, @NonNull ImageView ivIcon, @NonNull TextView tvIgnore,
      @NonNull TextView tvOpen, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnErrorView = btnErrorView;
    this.ivIcon = ivIcon;
    this.tvIgnore = tvIgnore;
    this.tvOpen = tvOpen;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeHealthDataPermissionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_home_health_data_permission_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeHealthDataPermissionTipsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The field names are camelCase while the ids are underscore-separated; for example,
      // btnErrorView is found under R.id.btn_error_view.
      id = R.id.btn_error_view;
      LinearLayout btnErrorView = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorView == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_ignore;
      TextView tvIgnore = ViewBindings.findChildViewById(rootView, id);
      if (tvIgnore == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, otherwise the cast throws ClassCastException.
      return new ItemHomeHealthDataPermissionTipsBinding((ConstraintLayout) rootView, btnErrorView,
          ivIcon, tvIgnore, tvOpen, tvTips);
    }
    // If only tv_open is absent, the lookups before it succeed and the message carries the
    // resource name of tv_open.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
