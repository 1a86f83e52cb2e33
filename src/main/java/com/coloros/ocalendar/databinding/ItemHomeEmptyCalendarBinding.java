/*
 * Binds a home card built from a button, an animation view, two frames, a content layout, a shared
 * title item, two text views and two dividers. inflate inflates the card detached, optionally adds
 * it to parent and calls bind. bind resolves the ten children by id in declaration order and
 * delegates the title item to IncludeCommonItemTitleBinding.bind. Every child is required: the
 * first absent one stops the search, its resource name goes into the thrown NullPointerException,
 * and the views already found are discarded.
 */
package com.coloros.ocalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.common.databinding.IncludeCommonItemTitleBinding;
import com.coloros.ocalendar.LayoutIds;
import com.coloros.ocalendar.ResourceIds;
import com.garberex.appcompat.button.COUIButton;
import com.oplus.anim.EffectiveAnimationView;

public final class ItemHomeEmptyCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final COUIButton button;

  @NonNull
  public final EffectiveAnimationView animationView;

  @NonNull
  public final FrameLayout frameFirst;

  @NonNull
  public final FrameLayout frameSecond;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final IncludeCommonItemTitleBinding titleItem;

  @NonNull
  public final AppCompatTextView textFirst;

  @NonNull
  public final AppCompatTextView textSecond;

  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  /**
   * Private and reached only from bind, so every field receives a view that was actually found,
   * keeping the NonNull annotations true.
   */
  private ItemHomeEmptyCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull COUIButton button, @NonNull EffectiveAnimationView animationView,
      @NonNull FrameLayout frameFirst, @NonNull FrameLayout frameSecond,
      @NonNull LinearLayout contentLayout, @NonNull IncludeCommonItemTitleBinding titleItem,
      @NonNull AppCompatTextView textFirst, @NonNull AppCompatTextView textSecond,
      @NonNull View dividerFirst, @NonNull View dividerSecond) {
    this.rootView = rootView;
    this.button = button;
    this.animationView = animationView;
    this.frameFirst = frameFirst;
    this.frameSecond = frameSecond;
    this.contentLayout = contentLayout;
    this.titleItem = titleItem;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing false to the inflater keeps the inflated view as the return value, so bind can use it
   * as root; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ItemHomeEmptyCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.itemHomeEmptyCalendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeEmptyCalendarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // Worked case: if emptyFrameSecond is absent, the button, the animation and the first frame
    // are found, then id equals emptyFrameSecond at the break, and the exception reports that
    // resource's name.
    missingId: {
      id = ResourceIds.emptyButton;
      COUIButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.emptyAnimation;
      EffectiveAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = ResourceIds.emptyFrameFirst;
      FrameLayout frameFirst = ViewBindings.findChildViewById(rootView, id);
      if (frameFirst == null) {
        break missingId;
      }

      id = ResourceIds.emptyFrameSecond;
      FrameLayout frameSecond = ViewBindings.findChildViewById(rootView, id);
      if (frameSecond == null) {
        break missingId;
      }

      id = ResourceIds.emptyContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // titleItem is the same identifier that ItemHomeCalendarBinding and
      // ItemHomeLoadingCalendarBinding use for their title includes; each card resolves it within
      // its own root.
      id = ResourceIds.titleItem;
      View titleItem = ViewBindings.findChildViewById(rootView, id);
      if (titleItem == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a view missing inside the title
      // layout is reported by its inner id even if later views here are also absent.
      IncludeCommonItemTitleBinding binding_titleItem = IncludeCommonItemTitleBinding.bind(titleItem);

      id = ResourceIds.emptyTextFirst;
      AppCompatTextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = ResourceIds.emptyTextSecond;
      AppCompatTextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = ResourceIds.emptyDividerFirst;
      // Dividers are typed as plain View, so a view of any class carrying this id satisfies the
      // lookup.
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = ResourceIds.emptyDividerSecond;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      // Order matters here: frames, texts and dividers come in same-typed pairs, so swapping two
      // arguments compiles yet puts the wrong view in a field.
      return new ItemHomeEmptyCalendarBinding((ConstraintLayout) rootView, button, animationView,
          frameFirst, frameSecond, contentLayout, binding_titleItem, textFirst, textSecond,
          dividerFirst, dividerSecond);
    }
    // Reached only through a break; getResourceName expands the failing id into package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
