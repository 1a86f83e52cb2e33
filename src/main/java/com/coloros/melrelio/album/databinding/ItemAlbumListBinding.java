/*
 * Creates or wraps one album list row and exposes its thumbnail, name text and count text as typed
 * fields. Both inflate overloads inflate the row layout and then hand the result to bind. bind
 * checks that all three children exist and otherwise throws with the missing ID's resource name.
 */
package com.coloros.melrelio.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.album.AlbumIds;
import com.coloros.melrelio.album.AlbumLayoutIds;
import com.garberex.appcompat.textview.COUITextView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemAlbumListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView sivAlbumThumb;

  @NonNull
  public final COUITextView countText;

  @NonNull
  public final COUITextView nameText;

  private ItemAlbumListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView sivAlbumThumb, @NonNull COUITextView nameText,
      @NonNull COUITextView countText) {
    this.rootView = rootView;
    this.sivAlbumThumb = sivAlbumThumb;
    this.countText = countText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can derive layout params from it, but attaching is always
    // left to the next step. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(AlbumLayoutIds.item_album_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumListBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported below.
    int id;
    // On a break, id is the lookup that failed. If album_image and count are both absent,
    // album_image is reported because it is checked first.
    missingId: {
      id = AlbumIds.album_image;
      ShapeableImageView sivAlbumThumb = ViewBindings.findChildViewById(rootView, id);
      if (sivAlbumThumb == null) {
        break missingId;
      }

      id = AlbumIds.title;
      COUITextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = AlbumIds.count;
      COUITextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      return new ItemAlbumListBinding((ConstraintLayout) rootView, sivAlbumThumb, nameText, countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
