/*
 * Wraps the item_home_albums layout in a typed ViewBinding. inflate builds the view tree, attaches
 * it to the parent only on request, and then hands the root to bind. bind finds each child by
 * resource ID and wraps each included cover or title sub-layout in its own binding. The three
 * first covers and the title are required, and any absent one makes bind throw. The fourth and
 * fifth covers are optional, so those fields may be null and callers must check them before use.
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

public final class ItemHomeAlbumsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeHomeAlbumCoverBinding album1;

  @NonNull
  public final IncludeHomeAlbumCoverBinding album2;

  @NonNull
  public final IncludeHomeAlbumCoverBinding album3;

  /**
   * Null when the bound layout has no album4 view; bind treats that as allowed, not as an error.
   */
  @Nullable
  public final IncludeHomeAlbumCoverBinding album4;

  @Nullable
  public final IncludeHomeAlbumCoverBinding album5;

  @NonNull
  public final IncludeHomeItemTitleBinding title;

  private ItemHomeAlbumsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeHomeAlbumCoverBinding album1, @NonNull IncludeHomeAlbumCoverBinding album2,
      @NonNull IncludeHomeAlbumCoverBinding album3, @Nullable IncludeHomeAlbumCoverBinding album4,
      @Nullable IncludeHomeAlbumCoverBinding album5, @NonNull IncludeHomeItemTitleBinding title) {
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
  public static ItemHomeAlbumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params for the root without
    // attaching it; attaching then happens below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_albums, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeAlbumsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so a break out of this labeled block leaves id holding
    // the first required ID that was not found, and the code after the block reports that ID.
    missingId: {
      View album1;
      id = R.id.album1;
      album1 = rootView.findViewById(id);
      if (album1 == null) {
        break missingId;
      }
      IncludeHomeAlbumCoverBinding binding_album1 = IncludeHomeAlbumCoverBinding.bind(album1);

      id = R.id.album2;
      View album2 = rootView.findViewById(id);
      if (album2 == null) {
        break missingId;
      }
      IncludeHomeAlbumCoverBinding binding_album2 = IncludeHomeAlbumCoverBinding.bind(album2);

      id = R.id.album3;
      View album3 = rootView.findViewById(id);
      if (album3 == null) {
        break missingId;
      }
      IncludeHomeAlbumCoverBinding binding_album3 = IncludeHomeAlbumCoverBinding.bind(album3);

      // album4 and album5 are optional: a failed lookup gives a null binding instead of a break,
      // and id is overwritten right after, so these IDs never reach the error path.
      id = R.id.album4;
      View album4 = rootView.findViewById(id);
      IncludeHomeAlbumCoverBinding binding_album4;
      if (album4 == null) {
        binding_album4 = null;
      } else {
        binding_album4 = IncludeHomeAlbumCoverBinding.bind(album4);
      }

      id = R.id.album5;
      View album5 = rootView.findViewById(id);
      IncludeHomeAlbumCoverBinding binding_album5;
      if (album5 == null) {
        binding_album5 = null;
      } else {
        binding_album5 = IncludeHomeAlbumCoverBinding.bind(album5);
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      IncludeHomeItemTitleBinding binding_title = IncludeHomeItemTitleBinding.bind(title);

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // fails here with ClassCastException.
      return new ItemHomeAlbumsBinding((ConstraintLayout) rootView, binding_album1, binding_album2,
          binding_album3, binding_album4, binding_album5, binding_title);
    }
    // Example: if R.id.album2 is not found, id still equals R.id.album2, and the exception message
    // ends with that ID's full resource name, of the form package:id/album2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
