/*
 * View binding for the invite notification fragment layout. inflate builds the view tree from
 * LayoutIds.fragmentInviteNotify and passes it to bind. bind looks up the image, two buttons and
 * two text views by id and keeps them as final fields next to the LinearLayout root. Callers
 * inflate or bind once and then use the fields instead of repeating the lookups.
 */
package com.coloros.melrelio.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.button.COUIButton;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class FragmentInviteNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final COUIButton acceptButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final COUIButton rejectButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  private FragmentInviteNotifyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView image, @NonNull COUIButton acceptButton,
      @NonNull COUIButton rejectButton, @NonNull TextView titleText,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.image = image;
    this.acceptButton = acceptButton;
    this.rejectButton = rejectButton;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params are applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view afterwards, so bind always gets the layout root
    // rather than the parent; attachToParent true requires a non-null parent.
    View root = inflater.inflate(LayoutIds.fragmentInviteNotify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteNotifyBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookups run in order (image, acceptButton, rejectButton, titleText, messageText), and
      // the first one missing ends the chain, so the error names only that id even if later views
      // are missing too.
      id = ViewIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.acceptButton;
      COUIButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = ViewIds.rejectButton;
      COUIButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view.
      return new FragmentInviteNotifyBinding((LinearLayout) rootView, image, acceptButton,
          rejectButton, titleText, messageText);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
