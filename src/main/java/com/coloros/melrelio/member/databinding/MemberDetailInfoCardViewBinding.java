package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.coloros.melrelio.R;
import com.coloros.melrelio.member.ui.card.MemberDetailInfoCardView;

/**
 * View binding of layout member_detail_info_card_view.xml (holds the info card view of the detail list).
 */
public final class MemberDetailInfoCardViewBinding implements ViewBinding {
  @NonNull
  private final MemberDetailInfoCardView rootView;

  @NonNull
  public final MemberDetailInfoCardView view;

  private MemberDetailInfoCardViewBinding(@NonNull MemberDetailInfoCardView rootView, @NonNull MemberDetailInfoCardView view) {
    this.rootView = rootView;
    this.view = view;
  }

  @Override
  @NonNull
  public MemberDetailInfoCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailInfoCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailInfoCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.member_detail_info_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailInfoCardViewBinding bind(@NonNull View boundView) {
    // The card view is the layout's root (as the holders take it: a card the list adds itself).
    MemberDetailInfoCardView view = (MemberDetailInfoCardView) boundView;
    return new MemberDetailInfoCardViewBinding(view, view);
  }
}
