/*
 * Gives typed access to the three image views of the location card body. inflate builds the layout
 * and hands its root to bind, which casts the root, looks up each required child by id and fails
 * fast if one is absent, then wraps the views in a binding of final references. The binding holds
 * no other state, and getRoot returns the FrameLayout the views were found under.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * View binding of layout member_detail_location_card_content.xml (the location card's body: map picture, the member's avatar and the location pin).
 */
public final class MemberDetailLocationCardContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView locateMap;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView locationIcon;

  /**
   * Private, so every instance comes from bind, which has already checked that each view is
   * present.
   */
  private MemberDetailLocationCardContentBinding(@NonNull FrameLayout rootView, @NonNull ImageView locateMap, @NonNull ImageView avatar, @NonNull ImageView locationIcon) {
    this.rootView = rootView;
    this.locateMap = locateMap;
    this.avatar = avatar;
    this.locationIcon = locationIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailLocationCardContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailLocationCardContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. Attaching, when asked, is done by hand afterwards, so bind still receives the
    // FrameLayout.
    View root = inflater.inflate(R.layout.member_detail_location_card_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailLocationCardContentBinding bind(@NonNull View boundView) {
    FrameLayout rootView = (FrameLayout) boundView;
    // Reused for each lookup so that the failure message names the id that was missing at that
    // point.
    int id;
    id = R.id.locate_map;
    ImageView locateMap = ViewBindings.findChildViewById(rootView, id);
    if (locateMap == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.avatar;
    ImageView avatar = ViewBindings.findChildViewById(rootView, id);
    if (avatar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.location_icon;
    ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
    if (locationIcon == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return new MemberDetailLocationCardContentBinding(rootView, locateMap, avatar, locationIcon);
  }
}
