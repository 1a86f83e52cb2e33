/*
 * Binds the fence description item. It inflates LayoutIds.item_fence_des, finds its one required
 * text view, and returns a holder with the root LinearLayout and that view. inflate always
 * inflates detached, attaches the view if asked, then calls bind, which throws when the view is
 * missing.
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

public final class ItemFenceDesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final COUITextView descText;

  private ItemFenceDesBinding(@NonNull LinearLayout rootView, @NonNull COUITextView descText) {
    this.rootView = rootView;
    this.descText = descText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFenceDesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as the inflated view itself; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_fence_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFenceDesBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of the labelled block, leaving id set to the missing view's id.
    missingId: {
      id = MapIds.fence_des_text;
      COUITextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new ItemFenceDesBinding((LinearLayout) rootView, descText);
    }
    // The resource name puts the missing view's name into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
