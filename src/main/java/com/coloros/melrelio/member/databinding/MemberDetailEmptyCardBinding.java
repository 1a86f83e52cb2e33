/*
 * Binds the empty-card layout, whose only bound view is its FrameLayout root. inflate builds the
 * layout unattached and adds it to the parent only when asked. bind wraps the root without looking
 * up any child, so it cannot fail over a missing id.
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

/**
 * View binding of layout member_detail_empty_card.xml (an empty list row).
 */
public final class MemberDetailEmptyCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private MemberDetailEmptyCardBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailEmptyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailEmptyCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.member_detail_empty_card, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailEmptyCardBinding bind(@NonNull View boundView) {
    // A root of any other type fails here with ClassCastException.
    FrameLayout rootView = (FrameLayout) boundView;
    int id;
    return new MemberDetailEmptyCardBinding(rootView);
  }
}
