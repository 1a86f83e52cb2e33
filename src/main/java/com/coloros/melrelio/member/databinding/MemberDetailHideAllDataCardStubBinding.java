/*
 * Binds the stub layout whose root is itself the MemberDetailHideAllDataView. No child is looked
 * up; the root is cast and stored twice, as rootView and as memberHideAllDataView, so both fields
 * hold the same object. inflate builds the layout unattached and adds it to the parent only when
 * asked.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.coloros.melrelio.R;
import com.coloros.familyguard.member.ui.card.MemberDetailHideAllDataView;

/**
 * View binding of layout member_detail_hide_all_data_card_stub.xml (holds the all-data-hidden card of the detail list).
 */
public final class MemberDetailHideAllDataCardStubBinding implements ViewBinding {
  @NonNull
  private final MemberDetailHideAllDataView rootView;

  @NonNull
  public final MemberDetailHideAllDataView memberHideAllDataView;

  /**
   * When called from bind, both arguments are the same instance.
   */
  private MemberDetailHideAllDataCardStubBinding(@NonNull MemberDetailHideAllDataView rootView, @NonNull MemberDetailHideAllDataView memberHideAllDataView) {
    this.rootView = rootView;
    this.memberHideAllDataView = memberHideAllDataView;
  }

  @Override
  @NonNull
  public MemberDetailHideAllDataView getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailHideAllDataCardStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailHideAllDataCardStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is the layout's root, which bind casts.
    View root = inflater.inflate(R.layout.member_detail_hide_all_data_card_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailHideAllDataCardStubBinding bind(@NonNull View boundView) {
    // The card view is the layout's root (as the holders take it: a card the list adds itself).
    MemberDetailHideAllDataView memberHideAllDataView = (MemberDetailHideAllDataView) boundView;
    // The cast fails with ClassCastException if the root is another type; on success both fields
    // point at one view.
    return new MemberDetailHideAllDataCardStubBinding(memberHideAllDataView, memberHideAllDataView);
  }
}
