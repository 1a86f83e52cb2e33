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
import com.coloros.melrelio.member.ui.card.MemberDetailLocationCardView;

/**
 * View binding of layout member_detail_location_card_view_stub.xml (holds the location card of the detail list).
 */
public final class MemberDetailLocationCardViewStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MemberDetailLocationCardView memberLocationView;

  private MemberDetailLocationCardViewStubBinding(@NonNull FrameLayout rootView, @NonNull MemberDetailLocationCardView memberLocationView) {
    this.rootView = rootView;
    this.memberLocationView = memberLocationView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailLocationCardViewStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailLocationCardViewStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.member_detail_location_card_view_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailLocationCardViewStubBinding bind(@NonNull View boundView) {
    FrameLayout rootView = (FrameLayout) boundView;
    int id;
    id = R.id.member_location_view;
    MemberDetailLocationCardView memberLocationView = ViewBindings.findChildViewById(rootView, id);
    if (memberLocationView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return new MemberDetailLocationCardViewStubBinding(rootView, memberLocationView);
  }
}
