/*
 * Wraps item_home_loading_calendar. inflate builds the layout and calls bind, which requires an
 * included title sub-layout and a plain placeholder view. The title is wrapped in its own binding,
 * and the placeholder is kept as a View. The first of the two that cannot be found raises a
 * NullPointerException naming its ID.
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

public final class ItemHomeLoadingCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeHomeItemTitleBinding title;

  @NonNull
  public final View vPlaceHolder;

  private ItemHomeLoadingCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeHomeItemTitleBinding title, @NonNull View vPlaceHolder) {
    this.rootView = rootView;
    this.title = title;
    this.vPlaceHolder = vPlaceHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeLoadingCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is added to parent below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_loading_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeLoadingCalendarBinding bind(@NonNull View rootView) {
    int id;
    // id records each ID before its lookup, so a break leaves it naming the view that could not be
    // found.
    missingId: {
      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The title view is the root of an included layout, so its own binding performs the lookups
      // inside it.
      IncludeHomeItemTitleBinding binding_title = IncludeHomeItemTitleBinding.bind(title);

      id = R.id.vPlaceHolder;
      View vPlaceHolder = rootView.findViewById(id);
      if (vPlaceHolder == null) {
        break missingId;
      }

      return new ItemHomeLoadingCalendarBinding((ConstraintLayout) rootView, binding_title,
          vPlaceHolder);
    }
    // For example, if vPlaceHolder is absent, the title has already been bound, and the message
    // ends in id/vPlaceHolder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
