/*
 * Wraps item_home_loading_albums, which has the same slot structure as the albums item, but each
 * cover slot is bound through IncludeHomeLoadingAlbumCoverBinding. inflate builds the layout and
 * calls bind. bind requires the first three covers and the title, and throws a
 * NullPointerException naming the first of these that is absent. The fourth and fifth covers are
 * optional, so their fields may be null when the layout lacks them, and callers must check before
 * use.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.R;

public final class ItemHomeLoadingAlbumsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeHomeLoadingAlbumCoverBinding album1;

  @NonNull
  public final IncludeHomeLoadingAlbumCoverBinding album2;

  @NonNull
  public final IncludeHomeLoadingAlbumCoverBinding album3;

  /**
   * Null when the bound layout has no album4 view; bind accepts that case without error.
   */
  @Nullable
  public final IncludeHomeLoadingAlbumCoverBinding album4;

  @Nullable
  public final IncludeHomeLoadingAlbumCoverBinding album5;

  @NonNull
  public final IncludeHomeItemTitleBinding title;

  private ItemHomeLoadingAlbumsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeHomeLoadingAlbumCoverBinding album1,
      @NonNull IncludeHomeLoadingAlbumCoverBinding album2,
      @NonNull IncludeHomeLoadingAlbumCoverBinding album3,
      @Nullable IncludeHomeLoadingAlbumCoverBinding album4,
      @Nullable IncludeHomeLoadingAlbumCoverBinding album5,
      @NonNull IncludeHomeItemTitleBinding title) {
    this.rootView = rootView;
    this.album1 = album1;
    this.album2 = album2;
    this.album3 = album3;
    this.album4 = album4;
    this.album5 = album5;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeLoadingAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params without attaching; the view is
    // attached below only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_loading_albums, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeLoadingAlbumsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each required lookup, so a break leaves it holding the ID that was not
    // found for the error message after the block.
    missingId: {
      View album1;
      id = R.id.album1;
      album1 = rootView.findViewById(id);
      if (album1 == null) {
        break missingId;
      }
      // The found view is the root of an included loading-cover layout and is passed to that
      // layout's bind, which looks up its children.
      IncludeHomeLoadingAlbumCoverBinding binding_album1 = IncludeHomeLoadingAlbumCoverBinding.bind(album1);

      id = R.id.album2;
      View album2 = rootView.findViewById(id);
      if (album2 == null) {
        break missingId;
      }
      IncludeHomeLoadingAlbumCoverBinding binding_album2 = IncludeHomeLoadingAlbumCoverBinding.bind(album2);

      id = R.id.album3;
      View album3 = rootView.findViewById(id);
      if (album3 == null) {
        break missingId;
      }
      IncludeHomeLoadingAlbumCoverBinding binding_album3 = IncludeHomeLoadingAlbumCoverBinding.bind(album3);

      // album4 and album5 never break out: a null lookup just stores a null binding, and id is
      // overwritten by the next step.
      id = R.id.album4;
      View album4 = rootView.findViewById(id);
      IncludeHomeLoadingAlbumCoverBinding binding_album4;
      if (album4 == null) {
        binding_album4 = null;
      } else {
        binding_album4 = IncludeHomeLoadingAlbumCoverBinding.bind(album4);
      }

      id = R.id.album5;
      View album5 = rootView.findViewById(id);
      IncludeHomeLoadingAlbumCoverBinding binding_album5;
      if (album5 == null) {
        binding_album5 = null;
      } else {
        binding_album5 = IncludeHomeLoadingAlbumCoverBinding.bind(album5);
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      IncludeHomeItemTitleBinding binding_title = IncludeHomeItemTitleBinding.bind(title);

      // The cast assumes the root element is a ConstraintLayout; any other root fails with
      // ClassCastException.
      return new ItemHomeLoadingAlbumsBinding((ConstraintLayout) rootView, binding_album1,
          binding_album2, binding_album3, binding_album4, binding_album5, binding_title);
    }
    // Example: if the title is absent, the optional album lookups have already passed, id equals
    // R.id.title, and the message ends in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
