/*
 * Binds a loading placeholder for an album cover under a ConstraintLayout root. It holds three
 * RoundCornerFrameLayout containers, three PlaceholderView widgets, and three plain views at the
 * thumbnail, name and count positions. bind is the only entry point; it checks nine ids in a fixed
 * order and builds the binding only when every one is found. The thumbnail, name and count ids are
 * the same ids the album-cover binding uses, but here they are typed as View, so any widget the
 * loading layout places there binds.
 */
package com.coloros.melrelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.widget.PlaceholderView;
import com.coloros.melrelio.common.widget.RoundCornerFrameLayout;

public final class IncludeHomeLoadingAlbumCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RoundCornerFrameLayout animContainer1;

  @NonNull
  public final RoundCornerFrameLayout animContainer2;

  @NonNull
  public final RoundCornerFrameLayout animContainer3;

  /**
   * Typed as View rather than an image class, so the ivThumb lookup succeeds whatever view type
   * the layout puts at that id. Callers only get View methods on it.
   */
  @NonNull
  public final View thumbView;

  @NonNull
  public final PlaceholderView placeholderAnim1;

  @NonNull
  public final PlaceholderView placeholderAnim2;

  @NonNull
  public final PlaceholderView placeholderAnim3;

  @NonNull
  public final View albumNameView;

  @NonNull
  public final View photoCountView;

  private IncludeHomeLoadingAlbumCoverBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RoundCornerFrameLayout animContainer1,
      @NonNull RoundCornerFrameLayout animContainer2,
      @NonNull RoundCornerFrameLayout animContainer3, @NonNull View thumbView,
      @NonNull PlaceholderView placeholderAnim1, @NonNull PlaceholderView placeholderAnim2,
      @NonNull PlaceholderView placeholderAnim3, @NonNull View albumNameView,
      @NonNull View photoCountView) {
    this.rootLayout = rootLayout;
    this.animContainer1 = animContainer1;
    this.animContainer2 = animContainer2;
    this.animContainer3 = animContainer3;
    this.thumbView = thumbView;
    this.placeholderAnim1 = placeholderAnim1;
    this.placeholderAnim2 = placeholderAnim2;
    this.placeholderAnim3 = placeholderAnim3;
    this.albumNameView = albumNameView;
    this.photoCountView = photoCountView;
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
  public static IncludeHomeLoadingAlbumCoverBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups run containers 1 to 3, then ivThumb, the three placeholders, tvAlbumName and
    // tvPhotoCount. For example, a layout lacking pvAnim2 breaks out with id set to pvAnim2, and
    // the last three are never searched.
    missingId: {
      id = R.id.emptyAnimContainer1;
      RoundCornerFrameLayout animContainer1 = rootView.findViewById(id);
      if (animContainer1 == null) {
        break missingId;
      }

      id = R.id.emptyAnimContainer2;
      RoundCornerFrameLayout animContainer2 = rootView.findViewById(id);
      if (animContainer2 == null) {
        break missingId;
      }

      id = R.id.emptyAnimContainer3;
      RoundCornerFrameLayout animContainer3 = rootView.findViewById(id);
      if (animContainer3 == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      View thumbView = rootView.findViewById(id);
      if (thumbView == null) {
        break missingId;
      }

      id = R.id.pvAnim1;
      PlaceholderView placeholderAnim1 = rootView.findViewById(id);
      if (placeholderAnim1 == null) {
        break missingId;
      }

      id = R.id.pvAnim2;
      PlaceholderView placeholderAnim2 = rootView.findViewById(id);
      if (placeholderAnim2 == null) {
        break missingId;
      }

      id = R.id.pvAnim3;
      PlaceholderView placeholderAnim3 = rootView.findViewById(id);
      if (placeholderAnim3 == null) {
        break missingId;
      }

      id = R.id.tvAlbumName;
      View albumNameView = rootView.findViewById(id);
      if (albumNameView == null) {
        break missingId;
      }

      id = R.id.tvPhotoCount;
      View photoCountView = rootView.findViewById(id);
      if (photoCountView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order, so
      // each found view lands in its matching field.
      return new IncludeHomeLoadingAlbumCoverBinding((ConstraintLayout) rootView, animContainer1,
          animContainer2, animContainer3, thumbView, placeholderAnim1, placeholderAnim2,
          placeholderAnim3, albumNameView, photoCountView);
    }
    // getResourceName gives the full package:type/entry name of the id left by the break. The
    // error is thrown as NullPointerException, so no partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
