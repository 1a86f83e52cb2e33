/*
 * Inflates R.layout.fragment_invite_notify and binds five views under a LinearLayout root: one
 * image, two buttons and two text views. inflate always ends in bind, so both paths run the same
 * checks. The constructor is private and is reached only after every lookup succeeds, so any
 * instance holds all five views non-null.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.R;
import com.garberex.appcompat.widget.COUIButton;

public final class FragmentInviteNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView imageContainer;

  @NonNull
  public final COUIButton inviteNotNowButton;

  @NonNull
  public final COUIButton inviteNowButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  private FragmentInviteNotifyBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView imageContainer, @NonNull COUIButton inviteNotNowButton,
      @NonNull COUIButton inviteNowButton, @NonNull TextView contentText,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.imageContainer = imageContainer;
    this.inviteNotNowButton = inviteNotNowButton;
    this.inviteNowButton = inviteNowButton;
    this.contentText = contentText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static FragmentInviteNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the view being attached during inflation. The view
    // is added afterwards only if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_invite_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteNotifyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups run in the order image, not-now button, now button, content, title. The first null
    // breaks out with id still set to that view, so a layout lacking both buttons reports only the
    // not-now one.
    missingId: {
      id = R.id.image_container;
      ImageView imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.invite_not_now;
      COUIButton inviteNotNowButton = rootView.findViewById(id);
      if (inviteNotNowButton == null) {
        break missingId;
      }

      id = R.id.invite_now;
      COUIButton inviteNowButton = rootView.findViewById(id);
      if (inviteNowButton == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other root type throws ClassCastException
      // instead of the missing-view error.
      return new FragmentInviteNotifyBinding((LinearLayout) rootView, imageContainer,
          inviteNotNowButton, inviteNowButton, contentText, titleText);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message is
    // readable. The failure is thrown as NullPointerException rather than returning a partial
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
