/*
 * Wraps the location card view that is itself the root of its layout. inflate creates the layout
 * and optionally adds it to a parent. bind then casts the root to the card type with no child
 * lookups, so both fields point at the one card instance.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.coloros.melrelio.R;
import com.coloros.melrelio.member.ui.card.MemberDetailLocationCardView;

/**
 * View binding of layout member_detail_location_card_view_stub.xml (holds the location card of the detail list).
 */
public final class MemberDetailLocationCardViewStubBinding implements ViewBinding {
  @NonNull
  private final MemberDetailLocationCardView rootView;

  @NonNull
  public final MemberDetailLocationCardView memberLocationView;

  private MemberDetailLocationCardViewStubBinding(@NonNull MemberDetailLocationCardView rootView, @NonNull MemberDetailLocationCardView memberLocationView) {
    this.rootView = rootView;
    this.memberLocationView = memberLocationView;
  }

  @Override
  @NonNull
  public MemberDetailLocationCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailLocationCardViewStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailLocationCardViewStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the inflater returns the inflated card, not the parent, which bind
    // needs in order to cast it.
    View root = inflater.inflate(R.layout.member_detail_location_card_view_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailLocationCardViewStubBinding bind(@NonNull View boundView) {
    // The card view is the layout's root (as the holders take it: a card the list adds itself).
    MemberDetailLocationCardView memberLocationView = (MemberDetailLocationCardView) boundView;
    // The same object fills rootView and memberLocationView, so getRoot() and the public field are
    // interchangeable. A root of any other type fails at the cast above with ClassCastException.
    return new MemberDetailLocationCardViewStubBinding(memberLocationView, memberLocationView);
  }
}
