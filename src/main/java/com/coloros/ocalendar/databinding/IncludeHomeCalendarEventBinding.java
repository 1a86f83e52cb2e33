/*
 * Binds one event row: bind looks up an image view, a linear container and title, time and
 * description text views under the given root, then stores them with the root, cast to
 * ConstraintLayout, in final fields. Lookups run in a fixed order and stop at the first absent
 * view. Because id always holds the identifier last tried, the thrown exception names that view;
 * if the time view is missing, for example, the message carries eventTime's resource name.
 * ItemHomeCalendarBinding calls bind for each of its two included events.
 */
package com.coloros.ocalendar.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.ocalendar.ResourceIds;
import com.google.android.material.imageview.ShapeableImageView;

public final class IncludeHomeCalendarEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView timeView;

  @NonNull
  public final AppCompatTextView descView;

  /**
   * Private, so instances come only from bind after every child has been found, which keeps the
   * final NonNull fields truthful.
   */
  private IncludeHomeCalendarEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView image, @NonNull LinearLayout container,
      @NonNull AppCompatTextView titleView, @NonNull AppCompatTextView timeView,
      @NonNull AppCompatTextView descView) {
    this.rootView = rootView;
    this.image = image;
    this.container = container;
    this.titleView = titleView;
    this.timeView = timeView;
    this.descView = descView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHomeCalendarEventBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // The labeled block lets each failed lookup skip the return with a single break; the String
    // below may reuse the name missingId because labels live in their own namespace.
    missingId: {
      id = ResourceIds.eventImage;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.eventContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.eventTitle;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.eventTime;
      AppCompatTextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = ResourceIds.eventDesc;
      AppCompatTextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      // The cast means a root that is not a ConstraintLayout fails with ClassCastException, not
      // with the missing-view exception below.
      return new IncludeHomeCalendarEventBinding((ConstraintLayout) rootView, image, container,
          titleView, timeView, descView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
