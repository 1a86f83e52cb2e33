/*
 * Binds the panel_data_sharing_update_tips layout, whose RelativeLayout root also serves as the
 * container field, together with one required max-height scroll view. Either inflate overload
 * builds the layout and passes it to bind. bind needs only the scroll_text child, so it checks
 * that view inline instead of using a labeled block.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;
import com.garberex.appcompat.statement.COUIMaxHeightScrollView;

public final class PanelDataSharingUpdateTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final COUIMaxHeightScrollView scrollText;

  private PanelDataSharingUpdateTipsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull COUIMaxHeightScrollView scrollText) {
    this.rootView = rootView;
    this.container = container;
    this.scrollText = scrollText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is neither attached nor given layout params
   * from a parent.
   */
  @NonNull
  public static PanelDataSharingUpdateTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelDataSharingUpdateTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_data_sharing_update_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelDataSharingUpdateTipsBinding bind(@NonNull View rootView) {
    // container is rootView itself, not a child lookup, so it cannot be missing; a root that is
    // not a RelativeLayout makes this cast throw ClassCastException before scroll_text is
    // searched.
    RelativeLayout container = (RelativeLayout) rootView;

    int id = R.id.scroll_text;
    COUIMaxHeightScrollView scrollText =
        (COUIMaxHeightScrollView) ViewBindings.findChildViewById(rootView, id);
    // The only required child, so a null result throws at once with a message such as one ending
    // in id/scroll_text.
    if (scrollText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PanelDataSharingUpdateTipsBinding((RelativeLayout) rootView, container, scrollText);
  }
}
