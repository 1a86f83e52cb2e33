/*
 * Binds the no-network card, a LinearLayout whose only looked-up child is the animation view.
 * inflate builds the layout and passes its root to bind. bind checks the child by id, throws with
 * the resource name when it is missing, and returns a binding of final references.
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
import android.widget.LinearLayout;
import com.oplus.anim.EffectiveAnimationView;

/**
 * View binding of layout member_detail_network_card.xml (the no-network card: its animation).
 */
public final class MemberDetailNetworkCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EffectiveAnimationView networkView;

  private MemberDetailNetworkCardBinding(@NonNull LinearLayout rootView, @NonNull EffectiveAnimationView networkView) {
    this.rootView = rootView;
    this.networkView = networkView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailNetworkCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailNetworkCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; adding it to the parent
    // happens afterwards, only when requested.
    View root = inflater.inflate(R.layout.member_detail_network_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailNetworkCardBinding bind(@NonNull View boundView) {
    LinearLayout rootView = (LinearLayout) boundView;
    int id;
    id = R.id.network_view;
    // The lookup goes through the root's children, so it finds the animation view below the root
    // but never matches the root itself.
    EffectiveAnimationView networkView = ViewBindings.findChildViewById(rootView, id);
    if (networkView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return new MemberDetailNetworkCardBinding(rootView, networkView);
  }
}
