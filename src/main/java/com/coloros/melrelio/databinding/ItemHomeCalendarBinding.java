/*
 * Wraps the item_home_calendar layout by the same inflate-then-bind path. The two event
 * sub-layouts and the title sub-layout are each found by ID and wrapped in their own binding, and
 * all three are required. The first view that cannot be found stops the lookups and raises a
 * NullPointerException naming its resource. Otherwise the root is cast to ConstraintLayout and
 * returned with the three child bindings.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.R;

public final class ItemHomeCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeHomeCalendarEventBinding event1;

  @NonNull
  public final IncludeHomeCalendarEventBinding event2;

  @NonNull
  public final IncludeHomeItemTitleBinding title;

  private ItemHomeCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeHomeCalendarEventBinding event1,
      @NonNull IncludeHomeCalendarEventBinding event2,
      @NonNull IncludeHomeItemTitleBinding title) {
    this.rootView = rootView;
    this.event1 = event1;
    this.event2 = event2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent supplies only layout params; the view is attached below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCalendarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each findViewById, so after a break it names the view that could not be
    // found.
    missingId: {
      View event1;
      id = R.id.event1;
      event1 = rootView.findViewById(id);
      if (event1 == null) {
        break missingId;
      }
      // The found view is the root of an included layout, so it is passed to that layout's own
      // bind instead of being stored directly.
      IncludeHomeCalendarEventBinding binding_event1 = IncludeHomeCalendarEventBinding.bind(event1);

      id = R.id.event2;
      View event2 = rootView.findViewById(id);
      if (event2 == null) {
        break missingId;
      }
      IncludeHomeCalendarEventBinding binding_event2 = IncludeHomeCalendarEventBinding.bind(event2);

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      IncludeHomeItemTitleBinding binding_title = IncludeHomeItemTitleBinding.bind(title);

      return new ItemHomeCalendarBinding((ConstraintLayout) rootView, binding_event1, binding_event2,
          binding_title);
    }
    // getResourceName turns the numeric ID into a readable name for the message; for example, if
    // event2 is absent, the message ends in id/event2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
