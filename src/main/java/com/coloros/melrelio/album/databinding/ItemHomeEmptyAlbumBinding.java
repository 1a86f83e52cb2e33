/*
 * Binds a home album section layout that holds a title header, an animation view inside a
 * container, a separate title and description text pair, an action button, and top and bottom
 * dividers. inflate builds the layout and passes it to bind. bind looks up each child in a fixed
 * order and throws with the resource name of the first missing one. Every field is required, so a
 * returned binding never has a null field.
 */
package com.coloros.melrelio.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.album.AlbumIds;
import com.coloros.melrelio.album.AlbumLayoutIds;
import com.coloros.melrelio.common.databinding.IncludeCommonItemTitleBinding;
import com.garberex.appcompat.button.COUIButton;
import com.oplus.anim.EffectiveAnimationView;

public final class ItemHomeEmptyAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final COUIButton actionButton;

  @NonNull
  public final EffectiveAnimationView animationView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final IncludeCommonItemTitleBinding title;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * The constructor takes the texts and dividers in a different order than the fields are
   * declared, so bind's call must match this parameter order.
   */
  private ItemHomeEmptyAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull COUIButton actionButton, @NonNull EffectiveAnimationView animationView,
      @NonNull FrameLayout container, @NonNull IncludeCommonItemTitleBinding title,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView descriptionText,
      @NonNull View dividerTop, @NonNull View dividerBottom) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.animationView = animationView;
    this.container = container;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.descriptionText = descriptionText;
    this.title = title;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeEmptyAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attachment happens in the next step. attachToParent
    // set to true requires a non-null parent.
    View root = inflater.inflate(AlbumLayoutIds.item_home_empty_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeEmptyAlbumBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported below.
    int id;
    // id is updated before each lookup so that, after a break, it holds the failing ID. A root
    // missing both empty_title and bottom_divider reports empty_title, because it is checked
    // earlier.
    missingId: {
      id = AlbumIds.action_button;
      COUIButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = AlbumIds.album_animation;
      EffectiveAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = AlbumIds.animation_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = AlbumIds.item_title;
      // The header is fetched as a plain View because only its ID matters here. Its typed children
      // are reached through the nested binding.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The title header is passed on to its own binding class, and this method checks only that
      // the header is present.
      IncludeCommonItemTitleBinding binding_titleSection = IncludeCommonItemTitleBinding.bind(title);

      id = AlbumIds.empty_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AlbumIds.empty_description;
      AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = AlbumIds.top_divider;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = AlbumIds.bottom_divider;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type passes all
      // lookups and then throws ClassCastException.
      return new ItemHomeEmptyAlbumBinding((ConstraintLayout) rootView, actionButton, animationView,
          container, binding_titleSection, titleText, descriptionText, dividerTop, dividerBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
