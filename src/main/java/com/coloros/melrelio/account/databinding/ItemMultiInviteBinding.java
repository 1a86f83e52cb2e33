/*
 * View binding for a card layout whose COUICardView root holds four required text views. inflate
 * creates the tree from LayoutIds.itemMultiInvite and passes its root to bind. bind resolves the
 * title, subtitle, detail and status views in that order and keeps them as public final fields. A
 * missing view stops bind with an exception that names the first absent id.
 */
package com.coloros.melrelio.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.cardview.COUICardView;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class ItemMultiInviteBinding implements ViewBinding {
  @NonNull
  private final COUICardView rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView statusText;

  private ItemMultiInviteBinding(@NonNull COUICardView rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView detailText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public COUICardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the card itself, which bind needs as
    // its root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(LayoutIds.itemMultiInvite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiInviteBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Field names drop the item prefix of their ids: titleText is found by
      // ViewIds.itemTitleText, subtitleText by ViewIds.itemSubtitleText, and so on.
      id = ViewIds.itemTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.itemSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.itemDetailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.itemStatusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when all four views were found; the root cast means a layout with a different
      // root type fails here with a ClassCastException.
      return new ItemMultiInviteBinding((COUICardView) rootView, titleText, subtitleText, detailText,
          statusText);
    }
    // id still holds the lookup that failed, for example ViewIds.itemDetailText if the first two
    // views were found and the third was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
