/*
 * Binds the item_home_family_member layout to typed fields, so callers reach its root
 * ConstraintLayout and seven child views without repeated id lookups. inflate builds the layout
 * without attaching it, adds it to the parent when asked, and passes the root to bind. bind looks
 * up each child by id in a fixed order and stops at the first one absent, throwing an error that
 * names that id. Only when every child is found does it call the private constructor, so any
 * returned instance holds all seven views in final fields.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemHomeFamilyMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so whatever widget carries this id in the layout passes the lookup.
   */
  @NonNull
  public final View anchor;

  @NonNull
  public final ConstraintLayout avatarRoot;

  /**
   * Must be a ShapeableImageView in the layout, because the generic lookup result is cast on
   * assignment in bind and any other class throws ClassCastException there.
   */
  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivStatusForeground;

  @NonNull
  public final AppCompatImageView ivWarningForeground;

  @NonNull
  public final AppCompatTextView tvMark;

  @NonNull
  public final AppCompatTextView tvName;

  private ItemHomeFamilyMemberBinding(@NonNull ConstraintLayout rootView, @NonNull View anchor,
      @NonNull ConstraintLayout avatarRoot, @NonNull ShapeableImageView ivAvatar,
      @NonNull AppCompatImageView ivStatusForeground,
      @NonNull AppCompatImageView ivWarningForeground, @NonNull AppCompatTextView tvMark,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.avatarRoot = avatarRoot;
    this.ivAvatar = ivAvatar;
    this.ivStatusForeground = ivStatusForeground;
    this.ivWarningForeground = ivWarningForeground;
    this.tvMark = tvMark;
    this.tvName = tvName;
  }

  /**
   * Returns the ConstraintLayout type rather than plain View, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params to the root while attachment is left to
    // the next step; when attachToParent is true, parent must be non-null, since addView is called
    // on it directly.
    View root = inflater.inflate(R.layout.item_home_family_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFamilyMemberBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block to the shared throw below, with id
    // still set to the view that was missing; a full run returns from inside and never reaches the
    // throw.
    missingId: {
      id = R.id.anchor;
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.avatarRoot;
      ConstraintLayout avatarRoot = ViewBindings.findChildViewById(rootView, id);
      if (avatarRoot == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivStatusForeground;
      AppCompatImageView ivStatusForeground = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusForeground == null) {
        break missingId;
      }

      id = R.id.ivWarningForeground;
      AppCompatImageView ivWarningForeground = ViewBindings.findChildViewById(rootView, id);
      if (ivWarningForeground == null) {
        break missingId;
      }

      id = R.id.tvMark;
      AppCompatTextView tvMark = ViewBindings.findChildViewById(rootView, id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root throws
      // ClassCastException even after every child was found.
      return new ItemHomeFamilyMemberBinding((ConstraintLayout) rootView, anchor, avatarRoot,
          ivAvatar, ivStatusForeground, ivWarningForeground, tvMark, tvName);
    }
    // getResourceName turns the numeric id into its package-qualified id/name form. For example, a
    // layout lacking both tvMark and tvName reports only tvMark, because lookup stops at the first
    // gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
