/*
 * Binds an album-cover layout whose root ConstraintLayout holds a thumbnail image and two text
 * views for album name and photo count. Only bind is offered, so the caller supplies a view tree
 * that is already inflated. The root is stored twice, as rootLayout and as coverLayout, and both
 * refer to the same object.
 */
package com.coloros.melrelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class IncludeHomeAlbumCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout coverLayout;

  @NonNull
  public final ShapeableImageView thumbImage;

  @NonNull
  public final AppCompatTextView albumNameText;

  @NonNull
  public final AppCompatTextView photoCountText;

  private IncludeHomeAlbumCoverBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout coverLayout, @NonNull ShapeableImageView thumbImage,
      @NonNull AppCompatTextView albumNameText, @NonNull AppCompatTextView photoCountText) {
    this.rootLayout = rootLayout;
    this.coverLayout = coverLayout;
    this.thumbImage = thumbImage;
    this.albumNameText = albumNameText;
    this.photoCountText = photoCountText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static IncludeHomeAlbumCoverBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // coverLayout is the root view itself rather than a lookup, so it cannot be missing. A root
      // that is not a ConstraintLayout throws ClassCastException here, before any id check.
      ConstraintLayout coverLayout = (ConstraintLayout) rootView;

      // Three lookups follow in order: thumbnail, name, count. The first null breaks out, and its
      // id names the missing view in the exception.
      id = R.id.ivThumb;
      ShapeableImageView thumbImage = rootView.findViewById(id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.tvAlbumName;
      AppCompatTextView albumNameText = rootView.findViewById(id);
      if (albumNameText == null) {
        break missingId;
      }

      id = R.id.tvPhotoCount;
      AppCompatTextView photoCountText = rootView.findViewById(id);
      if (photoCountText == null) {
        break missingId;
      }

      return new IncludeHomeAlbumCoverBinding((ConstraintLayout) rootView, coverLayout, thumbImage,
          albumNameText, photoCountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
