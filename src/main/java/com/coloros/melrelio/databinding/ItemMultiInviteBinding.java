/*
 * Wraps item_multi_invite, whose root is a COUICardView rather than a ConstraintLayout, so getRoot
 * returns that card type. bind looks up four required TextViews in a fixed order. The first that
 * cannot be found stops the lookups and raises a NullPointerException naming its resource ID.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.R;
import com.garberex.appcompat.widget.cardview.COUICardView;

public final class ItemMultiInviteBinding implements ViewBinding {
  @NonNull
  private final COUICardView rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final TextView inviteContent;

  @NonNull
  public final TextView inviteTitle;

  @NonNull
  public final TextView refuse;

  private ItemMultiInviteBinding(@NonNull COUICardView rootView, @NonNull TextView add,
      @NonNull TextView inviteContent, @NonNull TextView inviteTitle, @NonNull TextView refuse) {
    this.rootView = rootView;
    this.add = add;
    this.inviteContent = inviteContent;
    this.inviteTitle = inviteTitle;
    this.refuse = refuse;
  }

  @Override
  @NonNull
  public COUICardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params; the view is attached below, and only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_multi_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiInviteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The IDs use snake_case and map to shorter field names; for example, tv_add fills add and
      // tv_invite_content fills inviteContent.
      id = R.id.tv_add;
      TextView add = rootView.findViewById(id);
      if (add == null) {
        break missingId;
      }

      id = R.id.tv_invite_content;
      TextView inviteContent = rootView.findViewById(id);
      if (inviteContent == null) {
        break missingId;
      }

      id = R.id.tv_invite_title;
      TextView inviteTitle = rootView.findViewById(id);
      if (inviteTitle == null) {
        break missingId;
      }

      id = R.id.tv_refuse;
      TextView refuse = rootView.findViewById(id);
      if (refuse == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a COUICardView; any other root fails with
      // ClassCastException.
      return new ItemMultiInviteBinding((COUICardView) rootView, add, inviteContent, inviteTitle,
          refuse);
    }
    // Example: if tv_refuse is absent, the first three views have been found, and the message ends
    // in id/tv_refuse.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
