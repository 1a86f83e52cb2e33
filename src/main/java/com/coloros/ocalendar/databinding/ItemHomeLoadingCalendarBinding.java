/*
 * Binds a home card that holds a title item and a placeholder view. inflate inflates the layout
 * detached, optionally attaches it to parent and calls bind. bind resolves the title include
 * through IncludeCommonItemTitleBinding.bind and takes the placeholder as a plain View. It throws
 * a NullPointerException naming the first id it cannot find.
 */
package com.coloros.ocalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.common.databinding.IncludeCommonItemTitleBinding;
import com.coloros.ocalendar.LayoutIds;
import com.coloros.ocalendar.ResourceIds;

public final class ItemHomeLoadingCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeCommonItemTitleBinding titleItem;

  /**
   * Held as View, so a view of any class carrying loadingPlaceholder's id is accepted.
   */
  @NonNull
  public final View placeholder;

  private ItemHomeLoadingCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeCommonItemTitleBinding titleItem, @NonNull View placeholder) {
    this.rootView = rootView;
    this.titleItem = titleItem;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeLoadingCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root that bind expects; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.itemHomeLoadingCalendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeLoadingCalendarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = ResourceIds.titleItem;
      View titleItem = ViewBindings.findChildViewById(rootView, id);
      if (titleItem == null) {
        break missingId;
      }
      // If the title layout lacks one of its own children, this nested call throws before the
      // placeholder is looked up.
      IncludeCommonItemTitleBinding binding_titleItem = IncludeCommonItemTitleBinding.bind(titleItem);

      id = ResourceIds.loadingPlaceholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      return new ItemHomeLoadingCalendarBinding((ConstraintLayout) rootView, binding_titleItem,
          placeholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
