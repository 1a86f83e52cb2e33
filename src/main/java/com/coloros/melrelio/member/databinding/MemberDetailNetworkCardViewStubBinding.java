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
import com.coloros.melrelio.member.ui.card.MemberDetailNetworkView;

/**
 * View binding of layout member_detail_network_card_view_stub.xml (holds the no-network card of the detail list).
 */
public final class MemberDetailNetworkCardViewStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MemberDetailNetworkView memberNetworkView;

  private MemberDetailNetworkCardViewStubBinding(@NonNull FrameLayout rootView, @NonNull MemberDetailNetworkView memberNetworkView) {
    this.rootView = rootView;
    this.memberNetworkView = memberNetworkView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailNetworkCardViewStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailNetworkCardViewStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.member_detail_network_card_view_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailNetworkCardViewStubBinding bind(@NonNull View boundView) {
    FrameLayout rootView = (FrameLayout) boundView;
    int id;
    id = R.id.member_network_view;
    MemberDetailNetworkView memberNetworkView = ViewBindings.findChildViewById(rootView, id);
    if (memberNetworkView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return new MemberDetailNetworkCardViewStubBinding(rootView, memberNetworkView);
  }
}
