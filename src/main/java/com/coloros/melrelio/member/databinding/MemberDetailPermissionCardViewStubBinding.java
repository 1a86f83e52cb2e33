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
import com.coloros.melrelio.member.ui.card.MemberDetailPermissionCardView;

/**
 * View binding of layout member_detail_permission_card_view_stub.xml (holds the permission card of the detail list).
 */
public final class MemberDetailPermissionCardViewStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MemberDetailPermissionCardView memberPermissionView;

  private MemberDetailPermissionCardViewStubBinding(@NonNull FrameLayout rootView, @NonNull MemberDetailPermissionCardView memberPermissionView) {
    this.rootView = rootView;
    this.memberPermissionView = memberPermissionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailPermissionCardViewStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailPermissionCardViewStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.member_detail_permission_card_view_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailPermissionCardViewStubBinding bind(@NonNull View boundView) {
    FrameLayout rootView = (FrameLayout) boundView;
    int id;
    id = R.id.member_permission_view;
    MemberDetailPermissionCardView memberPermissionView = ViewBindings.findChildViewById(rootView, id);
    if (memberPermissionView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return new MemberDetailPermissionCardViewStubBinding(rootView, memberPermissionView);
  }
}
