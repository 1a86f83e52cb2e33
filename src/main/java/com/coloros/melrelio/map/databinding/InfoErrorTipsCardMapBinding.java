/*
 * Binds an error-tips card whose views are inflated straight into a caller-supplied parent.
 * inflate attaches the layout's views to parent and then binds against parent itself, so the root
 * field and getRoot refer to that container. bind looks up seven required children by id and
 * returns a binding only if all are found; the first miss raises a NullPointerException naming its
 * resource.
 */
package com.coloros.melrelio.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.map.LayoutIds;
import com.coloros.melrelio.map.MapIds;

import java.util.Objects;

public final class InfoErrorTipsCardMapBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever bind received; after inflate, that is the caller's
   * parent rather than a view from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout iconLayout;

  private InfoErrorTipsCardMapBinding(@NonNull View rootView, @NonNull LinearLayout actionLayout,
      @NonNull ImageView icon, @NonNull FrameLayout frameLayout, @NonNull TextView actionText,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull LinearLayout iconLayout) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.icon = icon;
    this.frameLayout = frameLayout;
    this.actionText = actionText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconLayout = iconLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required and there is no attachToParent flag, so the inflated views always end up
   * inside parent.
   */
  @NonNull
  public static InfoErrorTipsCardMapBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent", before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent, so the lookups below search parent's subtree.
    inflater.inflate(LayoutIds.info_error_tips_card_map, parent);
    return bind(parent);
  }

  /**
   * No cast is applied to rootView, so any View is accepted here; it must still contain all seven
   * ids beneath it.
   */
  @NonNull
  public static InfoErrorTipsCardMapBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = MapIds.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = MapIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = MapIds.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = MapIds.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = MapIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = MapIds.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = MapIds.icon_layout;
      LinearLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      return new InfoErrorTipsCardMapBinding(rootView, actionLayout, icon, frameLayout, actionText,
          titleText, subtitleText, iconLayout);
    }
    // id holds the failed lookup's id. For example, with only subtitle_text missing, five lookups
    // succeed before it and the message names subtitle_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
