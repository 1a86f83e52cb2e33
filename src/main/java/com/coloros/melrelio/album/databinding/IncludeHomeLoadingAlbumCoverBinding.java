/*
 * Binds a loading-state layout for an album cover made of three rounded frames, three placeholder
 * views, a cover view and two shadow views, all of them required. bind looks the views up one by
 * one in a fixed order and stops at the first absent one, throwing with that view's resource name.
 * On success the constructor stores them all, so every field of the result is non-null. Nothing is
 * inflated here, so the caller must pass a view that already contains these children.
 */
package com.coloros.melrelio.album.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.album.AlbumIds;
import com.coloros.melrelio.common.widget.PlaceholderView;
import com.coloros.melrelio.common.widget.RoundCornerFrameLayout;

public final class IncludeHomeLoadingAlbumCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundCornerFrameLayout firstFrame;

  @NonNull
  public final PlaceholderView firstPlaceholder;

  @NonNull
  public final RoundCornerFrameLayout secondFrame;

  @NonNull
  public final PlaceholderView secondPlaceholder;

  @NonNull
  public final View shadowBottom;

  @NonNull
  public final View shadowTop;

  @NonNull
  public final RoundCornerFrameLayout thirdFrame;

  @NonNull
  public final PlaceholderView thirdPlaceholder;

  @NonNull
  public final View coverView;

  /**
   * The parameter order differs from the field order, and bind passes its arguments by position,
   * so reordering parameters here needs the same change at the call in bind.
   */
  private IncludeHomeLoadingAlbumCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundCornerFrameLayout firstFrame, @NonNull RoundCornerFrameLayout secondFrame,
      @NonNull RoundCornerFrameLayout thirdFrame, @NonNull View coverView,
      @NonNull PlaceholderView firstPlaceholder, @NonNull PlaceholderView secondPlaceholder,
      @NonNull PlaceholderView thirdPlaceholder, @NonNull View shadowTop,
      @NonNull View shadowBottom) {
    this.rootView = rootView;
    this.firstFrame = firstFrame;
    this.firstPlaceholder = firstPlaceholder;
    this.secondFrame = secondFrame;
    this.secondPlaceholder = secondPlaceholder;
    this.shadowBottom = shadowBottom;
    this.shadowTop = shadowTop;
    this.thirdFrame = thirdFrame;
    this.thirdPlaceholder = thirdPlaceholder;
    this.coverView = coverView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHomeLoadingAlbumCoverBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported below.
    int id;
    // The lookup order decides which ID is reported when several are absent. If both first and
    // second frames are missing, id still holds first_frame when the break happens, so the error
    // names it.
    missingId: {
      id = AlbumIds.first_frame;
      RoundCornerFrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = AlbumIds.second_frame;
      RoundCornerFrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = AlbumIds.third_frame;
      RoundCornerFrameLayout thirdFrame = ViewBindings.findChildViewById(rootView, id);
      if (thirdFrame == null) {
        break missingId;
      }

      // coverView is kept as a plain View, so any view type under the cover ID satisfies this
      // check.
      id = AlbumIds.cover;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = AlbumIds.first_placeholder;
      PlaceholderView firstPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (firstPlaceholder == null) {
        break missingId;
      }

      id = AlbumIds.second_placeholder;
      PlaceholderView secondPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (secondPlaceholder == null) {
        break missingId;
      }

      id = AlbumIds.third_placeholder;
      PlaceholderView thirdPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (thirdPlaceholder == null) {
        break missingId;
      }

      // shadowTop is looked up by the title ID here, and shadowBottom below by the subtitle ID. On
      // failure, the reported name is whichever of those two IDs was tried last.
      id = AlbumIds.title;
      View shadowTop = ViewBindings.findChildViewById(rootView, id);
      if (shadowTop == null) {
        break missingId;
      }

      id = AlbumIds.subtitle;
      View shadowBottom = ViewBindings.findChildViewById(rootView, id);
      if (shadowBottom == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a ConstraintLayout
      // passes every check and then fails with ClassCastException.
      return new IncludeHomeLoadingAlbumCoverBinding((ConstraintLayout) rootView, firstFrame,
          secondFrame, thirdFrame, coverView, firstPlaceholder, secondPlaceholder,
          thirdPlaceholder, shadowTop, shadowBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
