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
 * The layout is a single text view, so the root and dateText are the same object.
 */
public final class ItemDateImageListBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView dateText;

  private ItemDateImageListBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView dateText) {
    this.rootView = rootView;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateImageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AlbumLayoutIds.item_date_image_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateImageListBinding bind(@NonNull View rootView) {
    // This method does no child lookups, so the null root is checked explicitly. A root of any
    // other type fails at the AppCompatTextView cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    AppCompatTextView dateText = (AppCompatTextView) rootView;

    return new ItemDateImageListBinding((AppCompatTextView) rootView, dateText);
  }
}
