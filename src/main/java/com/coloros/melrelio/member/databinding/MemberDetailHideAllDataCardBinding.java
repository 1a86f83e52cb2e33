/*
 * Binds the hidden-data card layout. inflate builds it unattached and adds it to the parent only
 * when asked. bind casts the root to LinearLayout and requires one child, message_text, throwing
 * NullPointerException with that id's resource name if it is absent.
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
import android.widget.TextView;

/**
 * View binding of layout member_detail_hide_all_data_card.xml (the all-data-hidden card: its message).
 */
public final class MemberDetailHideAllDataCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found among the root's descendants, never the root itself.
   */
  @NonNull
  public final TextView messageText;

  private MemberDetailHideAllDataCardBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailHideAllDataCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailHideAllDataCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the layout's root is returned and can be cast in bind.
    View root = inflater.inflate(R.layout.member_detail_hide_all_data_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailHideAllDataCardBinding bind(@NonNull View boundView) {
    LinearLayout rootView = (LinearLayout) boundView;
    int id;
    id = R.id.message_text;
    TextView messageText = ViewBindings.findChildViewById(rootView, id);
    if (messageText == null) {
      // The message reads "Missing required view with ID: " followed by a name such as
      // package:id/message_text.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // messageText is non-null here, since a null lookup has already thrown.
    return new MemberDetailHideAllDataCardBinding(rootView, messageText);
  }
}
