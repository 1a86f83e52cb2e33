/*
 * Binds the dialog_bottom_sheet_be_invite layout, whose root is a ReboundScrollView holding a
 * button, an image, and message and title texts. Only the three-argument inflate is offered. It
 * inflates without attaching, optionally adds the root to the parent, and delegates to bind. bind
 * looks up the four children in order and throws a NullPointerException naming the first id not
 * found, so a binding exists only when all four views are present.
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

import com.coloros.melrelio.common.widget.ReboundScrollView;
import com.garberex.appcompat.button.COUIButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/**
 * A view binding class for the layout file R.layout.dialog_bottom_sheet_be_invite.
 */
public final class DialogBottomSheetBeInviteBinding implements ViewBinding {

  @NonNull
  private final ReboundScrollView rootView;

  @NonNull
  public final COUIButton button;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  private DialogBottomSheetBeInviteBinding(@NonNull ReboundScrollView rootView,
      @NonNull COUIButton button, @NonNull ShapeableImageView image,
      @NonNull TextView messageText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ReboundScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetBeInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false lets the inflater build the root's layout
    // params from the parent before the explicit addView.
    View root = inflater.inflate(LayoutIds.dialogBottomSheetBeInvite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetBeInviteBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // Breaking out of the labeled block skips the constructor call, and id still holds the id of
    // the failed lookup, for example ViewIds.image if the image is missing.
    missingId: {
      id = ViewIds.button;
      COUIButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ReboundScrollView.
      return new DialogBottomSheetBeInviteBinding((ReboundScrollView) rootView, button, image,
          messageText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
