/*
 * Binds a LinearLayout item holding one required COUITextView; inflate builds
 * LayoutIds.item_fence_add and passes its root to bind.
 */
package com.coloros.melrelio.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.map.LayoutIds;
import com.coloros.melrelio.map.MapIds;
import com.garberex.appcompat.textview.COUITextView;

public final class ItemFenceAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final COUITextView addText;

  private ItemFenceAddBinding(@NonNull LinearLayout rootView, @NonNull COUITextView addText) {
    this.rootView = rootView;
    this.addText = addText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFenceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; attaching is a separate addView, which needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_fence_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFenceAddBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block. A missing add_text throws at once with its
    // resource name, and a root other than a LinearLayout fails the cast in the return.
    int id = MapIds.add_text;
    COUITextView addText = ViewBindings.findChildViewById(rootView, id);
    if (addText == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }

    return new ItemFenceAddBinding((LinearLayout) rootView, addText);
  }
}
