/*
 * Inflates or binds a nested scroll view holding a button, a shapeable image, a linear layout and
 * four text views, and exposes each as a final field. The two inflate overloads end in bind, which
 * resolves the seven children one at a time. It constructs the binding only when all are present;
 * otherwise it throws with the resource name of the first absent id.
 */
package com.coloros.melrelio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;
import com.google.android.material.imageview.ShapeableImageView;

import res.ActivityLayouts;
import res.CommonIdRes;

public final class DialogBottomSheetAccountAuthBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final COUIButton button;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCtaSummary;

  @NonNull
  public final TextView tvWebLinkSummary;

  private DialogBottomSheetAccountAuthBinding(@NonNull NestedScrollView rootView,
      @NonNull COUIButton button, @NonNull ShapeableImageView icon,
      @NonNull LinearLayout linear, @NonNull TextView message, @NonNull TextView title,
      @NonNull TextView tvCtaSummary, @NonNull TextView tvWebLinkSummary) {
    this.rootView = rootView;
    this.button = button;
    this.icon = icon;
    this.linear = linear;
    this.message = message;
    this.title = title;
    this.tvCtaSummary = tvCtaSummary;
    this.tvWebLinkSummary = tvWebLinkSummary;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetAccountAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetAccountAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach forced off gives the root layout params from that
    // parent. When attachToParent is true the root is added by hand, which requires a non-null
    // parent.
    View root = inflater.inflate(ActivityLayouts.dialog_bottom_sheet_account_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetAccountAuthBinding bind(@NonNull View rootView) {
    // Lookup order fixes which id is reported when several are missing: if both message and
    // auth_title are absent, the error names message because it is checked first.
    int id;
    missingId: {
      id = CommonIdRes.button;
      COUIButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The icon field is resolved from the avatar id, not an id named icon.
      id = CommonIdRes.avatar;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = CommonIdRes.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = CommonIdRes.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Likewise, the title field comes from the auth_title id.
      id = CommonIdRes.auth_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = CommonIdRes.tv_cta_summary;
      TextView tvCtaSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvCtaSummary == null) {
        break missingId;
      }

      id = CommonIdRes.tv_web_link_summary;
      TextView tvWebLinkSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvWebLinkSummary == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only here, so a differently typed root fails only
      // after all seven children are found.
      return new DialogBottomSheetAccountAuthBinding((NestedScrollView) rootView, button, icon,
          linear, message, title, tvCtaSummary, tvWebLinkSummary);
    }
    // getResourceName yields the package:type/name form of id, appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
