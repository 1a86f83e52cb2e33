/*
 * Binds one row of the member selection layout: an avatar, a content container, a tag list and a
 * name. inflate builds the view tree, adds it to the parent only on request, and calls bind. bind
 * finds the four required views in a fixed order and either constructs the binding or throws an
 * exception naming the first missing one. After construction, the fields and the root never
 * change.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.member.LayoutIds;
import com.coloros.melrelio.member.MemberViewIds;

public final class FragmentSelectMemberItemBinding implements ViewBinding {

  /**
   * bind casts the given root to LinearLayout, so the row layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final COUIRecyclerView tagList;

  @NonNull
  public final TextView nameText;

  private FragmentSelectMemberItemBinding(@NonNull LinearLayout rootLayout,
      @NonNull AppCompatImageView avatarImage, @NonNull ConstraintLayout contentLayout,
      @NonNull COUIRecyclerView tagList, @NonNull TextView nameText) {
    this.rootLayout = rootLayout;
    this.avatarImage = avatarImage;
    this.contentLayout = contentLayout;
    this.tagList = tagList;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentSelectMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned root equal to the row view itself. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(LayoutIds.fragmentSelectMemberItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectMemberItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so the id of that view is reported.
    int id;
    // The lookups run in field order and stop at the first miss. For example, with the avatar and
    // content container present but no view under itemList, id holds MemberViewIds.itemList at the
    // break.
    missingId: {
      id = MemberViewIds.avatarImage;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = MemberViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The tag list uses the shared itemList id, also used by the permission item layout for its
      // list.
      id = MemberViewIds.itemList;
      COUIRecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = MemberViewIds.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new FragmentSelectMemberItemBinding((LinearLayout) rootView, avatarImage,
          contentLayout, tagList, nameText);
    }
    // getResourceName converts the numeric id into its readable resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
