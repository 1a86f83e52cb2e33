/*
 * Binds the dialog_bottom_sheet_join_family layout: a ReboundScrollView root holding a button, an
 * image, and message and title texts. It has the same view set and lookup order as the be-invite
 * dialog binding. Either inflate overload ends in bind, which checks the four children in order
 * and throws a NullPointerException naming the first id that is absent.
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
 * A view binding class for the layout file R.layout.dialog_bottom_sheet_join_family.
 */
public final class DialogBottomSheetJoinFamilyBinding implements ViewBinding {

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

  private DialogBottomSheetJoinFamilyBinding(@NonNull ReboundScrollView rootView,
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
  public static DialogBottomSheetJoinFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetJoinFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.dialogBottomSheetJoinFamily, parent, false);
    if (attachToParent) {
      // Attaching here rather than through the inflater means bind always receives the layout
      // root, not the parent the inflater would otherwise return.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetJoinFamilyBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // Each step sets id before the lookup, and leaving the block early keeps that id for the
    // message, for example ViewIds.titleText if only the title is absent.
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

      // Reached only when all four lookups succeed; the cast requires a ReboundScrollView root.
      return new DialogBottomSheetJoinFamilyBinding((ReboundScrollView) rootView, button, image,
          messageText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
