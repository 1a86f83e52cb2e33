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
import com.coloros.familyguard.member.ui.card.MemberDetailHideAllDataView;

/**
 * View binding of layout member_detail_hide_all_data_card_stub.xml (holds the all-data-hidden card of the detail list).
 */
public final class MemberDetailHideAllDataCardStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MemberDetailHideAllDataView memberHideAllDataView;

  private MemberDetailHideAllDataCardStubBinding(@NonNull FrameLayout rootView, @NonNull MemberDetailHideAllDataView memberHideAllDataView) {
    this.rootView = rootView;
    this.memberHideAllDataView = memberHideAllDataView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailHideAllDataCardStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailHideAllDataCardStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.member_detail_hide_all_data_card_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailHideAllDataCardStubBinding bind(@NonNull View boundView) {
    FrameLayout rootView = (FrameLayout) boundView;
    int id;
    id = R.id.member_hide_all_data_view;
    MemberDetailHideAllDataView memberHideAllDataView = ViewBindings.findChildViewById(rootView, id);
    if (memberHideAllDataView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return new MemberDetailHideAllDataCardStubBinding(rootView, memberHideAllDataView);
  }
}
