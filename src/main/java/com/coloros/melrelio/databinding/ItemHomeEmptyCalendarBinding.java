/*
 * Wraps item_home_empty_calendar in a typed binding. inflate builds the layout and calls bind,
 * which looks up ten children by resource ID in a fixed order. The included title is wrapped in
 * its own binding; the button, animation view, frames, linear layout, text views and plain views
 * are kept as found. Every lookup is required, so the first absent ID stops the sequence and
 * raises a NullPointerException naming it. The returned object holds the root ConstraintLayout and
 * these references, and does no further lookup.
 */
package com.coloros.melrelio.databinding;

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

import com.coloros.melrelio.R;
import com.garberex.appcompat.widget.COUIButton;
import com.oplus.anim.EffectiveAnimationView;

public final class ItemHomeEmptyCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Here btnCreate is typed as COUIButton, while the same ID is an AppCompatTextView in the empty
   * album binding; each binding takes the type from its own layout.
   */
  @NonNull
  public final COUIButton btnCreate;

  @NonNull
  public final EffectiveAnimationView eav;

  @NonNull
  public final FrameLayout flAnimContainer;

  @NonNull
  public final FrameLayout flEavContainer;

  @NonNull
  public final LinearLayout llTranslatePart;

  @NonNull
  public final IncludeHomeItemTitleBinding title;

  @NonNull
  public final AppCompatTextView tvCalendarEmptyDes;

  @NonNull
  public final AppCompatTextView tvCalendarEmptyTitle;

  @NonNull
  public final View vBackground;

  @NonNull
  public final View vCover;

  private ItemHomeEmptyCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull COUIButton btnCreate, @NonNull EffectiveAnimationView eav,
      @NonNull FrameLayout flAnimContainer, @NonNull FrameLayout flEavContainer,
      @NonNull LinearLayout llTranslatePart, @NonNull IncludeHomeItemTitleBinding title,
      @NonNull AppCompatTextView tvCalendarEmptyDes,
      @NonNull AppCompatTextView tvCalendarEmptyTitle, @NonNull View vBackground,
      @NonNull View vCover) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.eav = eav;
    this.flAnimContainer = flAnimContainer;
    this.flEavContainer = flEavContainer;
    this.llTranslatePart = llTranslatePart;
    this.title = title;
    this.tvCalendarEmptyDes = tvCalendarEmptyDes;
    this.tvCalendarEmptyTitle = tvCalendarEmptyTitle;
    this.vBackground = vBackground;
    this.vCover = vCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeEmptyCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_empty_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeEmptyCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its resource ID to id before searching, so breaking out of this block
    // leaves id pointing at the first view that was not found.
    missingId: {
      id = R.id.btnCreate;
      // The generic findViewById takes the declared type; a view with this ID but a different
      // class would throw ClassCastException instead of returning null.
      COUIButton btnCreate = rootView.findViewById(id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.eav;
      EffectiveAnimationView eav = rootView.findViewById(id);
      if (eav == null) {
        break missingId;
      }

      id = R.id.flAnimContainer;
      FrameLayout flAnimContainer = rootView.findViewById(id);
      if (flAnimContainer == null) {
        break missingId;
      }

      id = R.id.flEavContainer;
      FrameLayout flEavContainer = rootView.findViewById(id);
      if (flEavContainer == null) {
        break missingId;
      }

      id = R.id.llTranslatePart;
      LinearLayout llTranslatePart = rootView.findViewById(id);
      if (llTranslatePart == null) {
        break missingId;
      }

      id = R.id.title;
      // The title is the root of an included layout, so it is found as a plain View and wrapped by
      // its own binding, which then looks up the title's children.
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      IncludeHomeItemTitleBinding binding_title = IncludeHomeItemTitleBinding.bind(title);

      id = R.id.tvCalendarEmptyDes;
      AppCompatTextView tvCalendarEmptyDes = rootView.findViewById(id);
      if (tvCalendarEmptyDes == null) {
        break missingId;
      }

      id = R.id.tvCalendarEmptyTitle;
      AppCompatTextView tvCalendarEmptyTitle = rootView.findViewById(id);
      if (tvCalendarEmptyTitle == null) {
        break missingId;
      }

      id = R.id.vBackground;
      View vBackground = rootView.findViewById(id);
      if (vBackground == null) {
        break missingId;
      }

      id = R.id.vCover;
      View vCover = rootView.findViewById(id);
      if (vCover == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root fails
      // here.
      return new ItemHomeEmptyCalendarBinding((ConstraintLayout) rootView, btnCreate, eav,
          flAnimContainer, flEavContainer, llTranslatePart, binding_title, tvCalendarEmptyDes,
          tvCalendarEmptyTitle, vBackground, vCover);
    }
    // For example, if llTranslatePart is absent, the four views before it have already been found,
    // and the message ends in id/llTranslatePart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
