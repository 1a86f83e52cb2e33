/*
 * Wraps the network view that forms the whole of its layout, so no children are searched. bind
 * only casts the root, and the same instance serves as both the root and the named field.
 * Inflation follows the same detached-then-attach pattern as the card bindings above.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.coloros.melrelio.R;
import com.coloros.melrelio.member.ui.card.MemberDetailNetworkView;

/**
 * View binding of layout member_detail_network_card_view_stub.xml (holds the no-network card of the detail list).
 */
public final class MemberDetailNetworkCardViewStubBinding implements ViewBinding {
  @NonNull
  private final MemberDetailNetworkView rootView;

  @NonNull
  public final MemberDetailNetworkView memberNetworkView;

  private MemberDetailNetworkCardViewStubBinding(@NonNull MemberDetailNetworkView rootView, @NonNull MemberDetailNetworkView memberNetworkView) {
    this.rootView = rootView;
    this.memberNetworkView = memberNetworkView;
  }

  @Override
  @NonNull
  public MemberDetailNetworkView getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailNetworkCardViewStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailNetworkCardViewStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the inflater returns the network view itself; attaching is done by hand
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.member_detail_network_card_view_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailNetworkCardViewStubBinding bind(@NonNull View boundView) {
    // The card view is the layout's root (as the holders take it: a card the list adds itself).
    MemberDetailNetworkView memberNetworkView = (MemberDetailNetworkView) boundView;
    // Passing the one view twice keeps getRoot() and memberNetworkView identical; a root of
    // another type fails earlier, at the cast.
    return new MemberDetailNetworkCardViewStubBinding(memberNetworkView, memberNetworkView);
  }
}
