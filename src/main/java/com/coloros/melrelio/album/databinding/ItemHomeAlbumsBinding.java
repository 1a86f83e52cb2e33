/*
 * Binds a home-screen albums section made of a title header and up to five album covers, each
 * cover being a nested IncludeHomeAlbumCoverBinding. inflate builds the section layout and calls
 * bind. bind finds each cover container by ID and passes it straight to the cover binding, which
 * checks the cover's own children. The first three covers and the title are required, while the
 * fourth and fifth may be absent and then stay null, so callers must null-check those two fields.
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
import com.coloros.melrelio.common.databinding.IncludeCommonItemTitleBinding;

public final class ItemHomeAlbumsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeHomeAlbumCoverBinding firstCover;

  @NonNull
  public final IncludeHomeAlbumCoverBinding secondCover;

  @NonNull
  public final IncludeHomeAlbumCoverBinding thirdCover;

  /**
   * This field is null when the layout has no view with the fourth_album ID.
   */
  @Nullable
  public final IncludeHomeAlbumCoverBinding fourthCover;

  @Nullable
  public final IncludeHomeAlbumCoverBinding fifthCover;

  @NonNull
  public final IncludeCommonItemTitleBinding title;

  private ItemHomeAlbumsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeHomeAlbumCoverBinding firstCover,
      @NonNull IncludeHomeAlbumCoverBinding secondCover,
      @NonNull IncludeHomeAlbumCoverBinding thirdCover,
      @Nullable IncludeHomeAlbumCoverBinding fourthCover,
      @Nullable IncludeHomeAlbumCoverBinding fifthCover,
      @NonNull IncludeCommonItemTitleBinding title) {
    this.rootView = rootView;
    this.firstCover = firstCover;
    this.secondCover = secondCover;
    this.thirdCover = thirdCover;
    this.fourthCover = fourthCover;
    this.fifthCover = fifthCover;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent to get layout params but never attaches here. Attaching is done
    // next, so bind always receives the row root. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(AlbumLayoutIds.item_home_albums, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeAlbumsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported below;
    // the fourth and fifth covers are optional.
    int id;
    missingId: {
      id = AlbumIds.first_album;
      View firstCover = ViewBindings.findChildViewById(rootView, id);
      if (firstCover == null) {
        break missingId;
      }
      // Failures inside the cover are not caught by this block. The nested bind throws its own
      // exception naming the cover's missing child ID, so a first cover without a subtitle reports
      // subtitle rather than first_album.
      IncludeHomeAlbumCoverBinding binding_firstCover = IncludeHomeAlbumCoverBinding.bind(firstCover);

      id = AlbumIds.second_album;
      View secondCover = ViewBindings.findChildViewById(rootView, id);
      if (secondCover == null) {
        break missingId;
      }
      IncludeHomeAlbumCoverBinding binding_secondCover = IncludeHomeAlbumCoverBinding.bind(secondCover);

      id = AlbumIds.third_album;
      View thirdCover = ViewBindings.findChildViewById(rootView, id);
      if (thirdCover == null) {
        break missingId;
      }
      IncludeHomeAlbumCoverBinding binding_thirdCover = IncludeHomeAlbumCoverBinding.bind(thirdCover);

      // An absent optional cover is recorded as null instead of breaking out. id still changes,
      // but the only break left after this is the title lookup, and it sets id again first.
      id = AlbumIds.fourth_album;
      View fourthCover = ViewBindings.findChildViewById(rootView, id);
      IncludeHomeAlbumCoverBinding binding_fourthCover;
      if (fourthCover == null) {
        binding_fourthCover = null;
      } else {
        binding_fourthCover = IncludeHomeAlbumCoverBinding.bind(fourthCover);
      }

      id = AlbumIds.fifth_album;
      View fifthCover = ViewBindings.findChildViewById(rootView, id);
      IncludeHomeAlbumCoverBinding binding_fifthCover;
      if (fifthCover == null) {
        binding_fifthCover = null;
      } else {
        binding_fifthCover = IncludeHomeAlbumCoverBinding.bind(fifthCover);
      }

      id = AlbumIds.item_title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      IncludeCommonItemTitleBinding binding_titleSection = IncludeCommonItemTitleBinding.bind(title);

      // The root is cast to ConstraintLayout only after every lookup and nested bind has
      // succeeded.
      return new ItemHomeAlbumsBinding((ConstraintLayout) rootView, binding_firstCover,
          binding_secondCover, binding_thirdCover, binding_fourthCover, binding_fifthCover,
          binding_titleSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
