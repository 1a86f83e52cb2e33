package com.coloros.melrelio.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.album.AlbumLayoutIds;

/**
 * The layout is a single text view, so the root and ownerDescText are the same object.
 */
public final class ItemAlbumOwnerDesBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView ownerDescText;

  private ItemAlbumOwnerDesBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView ownerDescText) {
    this.rootView = rootView;
    this.ownerDescText = ownerDescText;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumOwnerDesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AlbumLayoutIds.item_album_owner_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumOwnerDesBinding bind(@NonNull View rootView) {
    // This method does no child lookups, so the null root is checked explicitly. A root that is
    // not an AppCompatTextView throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    AppCompatTextView ownerDescText = (AppCompatTextView) rootView;

    return new ItemAlbumOwnerDesBinding((AppCompatTextView) rootView, ownerDescText);
  }
}
