/*
 * Binds the permission card's LinearLayout root and three required children: an inner container
 * and the title and description texts. inflate builds the layout detached, attaches it by hand
 * when asked, and passes the root to bind. bind resolves the children in a fixed order and stops
 * at the first missing one with a NullPointerException naming it, so a binding, once built, always
 * holds all three views.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coloros.melrelio.R;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of layout member_detail_permission_card.xml (the permission card: title and description).
 */
public final class MemberDetailPermissionCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found below the root by id; it is a separate view from rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  private MemberDetailPermissionCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull TextView titleText, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.container = container;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailPermissionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailPermissionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout's LinearLayout itself, which bind casts; with
    // attachToRoot true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.member_detail_permission_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailPermissionCardBinding bind(@NonNull View boundView) {
    LinearLayout rootView = (LinearLayout) boundView;
    int id;
    id = R.id.container;
    // Lookups run container, title, description; if several ids are absent, the message names only
    // the first in this order.
    LinearLayout container = ViewBindings.findChildViewById(rootView, id);
    if (container == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.title_text;
    TextView titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.description_text;
    TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
    if (descriptionText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return new MemberDetailPermissionCardBinding(rootView, container, titleText, descriptionText);
  }
}
