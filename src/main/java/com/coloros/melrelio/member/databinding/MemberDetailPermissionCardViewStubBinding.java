/*
 * Wraps the permission card view that is the root of its layout. inflate creates it and adds it to
 * a parent only on request. bind casts the root without searching for children, so the root and
 * the named field share one instance.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.coloros.melrelio.R;
import com.coloros.melrelio.member.ui.card.MemberDetailPermissionCardView;

/**
 * View binding of layout member_detail_permission_card_view_stub.xml (holds the permission card of the detail list).
 */
public final class MemberDetailPermissionCardViewStubBinding implements ViewBinding {
  @NonNull
  private final MemberDetailPermissionCardView rootView;

  /**
   * Same object as rootView, exposed under the card's own name.
   */
  @NonNull
  public final MemberDetailPermissionCardView memberPermissionView;

  private MemberDetailPermissionCardViewStubBinding(@NonNull MemberDetailPermissionCardView rootView, @NonNull MemberDetailPermissionCardView memberPermissionView) {
    this.rootView = rootView;
    this.memberPermissionView = memberPermissionView;
  }

  @Override
  @NonNull
  public MemberDetailPermissionCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailPermissionCardViewStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailPermissionCardViewStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the card rather than the parent it would otherwise
    // be attached to.
    View root = inflater.inflate(R.layout.member_detail_permission_card_view_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailPermissionCardViewStubBinding bind(@NonNull View boundView) {
    // The card view is the layout's root (as the holders take it: a card the list adds itself).
    MemberDetailPermissionCardView memberPermissionView = (MemberDetailPermissionCardView) boundView;
    // Both constructor arguments are the one cast view; a layout root of another class fails at
    // the cast with ClassCastException instead.
    return new MemberDetailPermissionCardViewStubBinding(memberPermissionView, memberPermissionView);
  }
}
