/*
 * Binds one member row: inflate builds R.layout.item_add_member, and bind finds the check box,
 * face image and name text under the RelativeLayout root. The lookups run in that order, and the
 * first missing id is reported in a NullPointerException. A binding therefore exists only when all
 * three children were found.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemAddMemberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final COUICheckBox checkBox;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ShapeableImageView faceImage;

  @NonNull
  public final TextView nameText;

  private ItemAddMemberBinding(@NonNull RelativeLayout rootView, @NonNull COUICheckBox checkBox,
      @NonNull RelativeLayout container, @NonNull ShapeableImageView faceImage,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.container = container;
    this.faceImage = faceImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the row, not the parent, comes back; the row is added by
    // hand only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_add_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddMemberBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.check_box;
      COUICheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // container is the root itself rather than a looked-up child, so container and getRoot
      // return the same RelativeLayout; this cast throws ClassCastException for any other root
      // type.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.iv_face;
      ShapeableImageView faceImage = ViewBindings.findChildViewById(rootView, id);
      if (faceImage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new ItemAddMemberBinding((RelativeLayout) rootView, checkBox, container, faceImage,
          nameText);
    }
    // Reached only through a break, with id holding the lookup that failed, for example
    // R.id.iv_face when the face image is absent even though check_box was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
