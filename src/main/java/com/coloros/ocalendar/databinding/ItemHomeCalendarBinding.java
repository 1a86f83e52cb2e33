/*
 * Binds a home calendar card made of a title item and two event rows. inflate always inflates
 * without attaching, optionally adds the result to parent, then calls bind. bind finds each
 * included view by id and hands it to that include's own bind, so one card yields three nested
 * bindings. The first missing view, at either level, ends binding with a NullPointerException
 * naming its id.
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

public final class ItemHomeCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeHomeCalendarEventBinding eventFirst;

  @NonNull
  public final IncludeHomeCalendarEventBinding eventSecond;

  @NonNull
  public final IncludeCommonItemTitleBinding titleItem;

  private ItemHomeCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeHomeCalendarEventBinding eventFirst,
      @NonNull IncludeHomeCalendarEventBinding eventSecond,
      @NonNull IncludeCommonItemTitleBinding titleItem) {
    this.rootView = rootView;
    this.eventFirst = eventFirst;
    this.eventSecond = eventSecond;
    this.titleItem = titleItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the inflated view itself, which bind needs as
    // its root; attaching is done separately with addView.
    View root = inflater.inflate(LayoutIds.itemHomeCalendar, parent, false);
    if (attachToParent) {
      // parent is marked Nullable, but passing attachToParent true with a null parent fails on
      // this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCalendarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = ResourceIds.eventFirst;
      View eventFirst = ViewBindings.findChildViewById(rootView, id);
      if (eventFirst == null) {
        break missingId;
      }
      // A missing child inside the first event row throws from
      // IncludeHomeCalendarEventBinding.bind, naming that inner id, before eventSecond is even
      // looked up.
      IncludeHomeCalendarEventBinding binding_eventFirst = IncludeHomeCalendarEventBinding.bind(eventFirst);

      id = ResourceIds.eventSecond;
      View eventSecond = ViewBindings.findChildViewById(rootView, id);
      if (eventSecond == null) {
        break missingId;
      }
      IncludeHomeCalendarEventBinding binding_eventSecond = IncludeHomeCalendarEventBinding.bind(eventSecond);

      id = ResourceIds.titleItem;
      View titleItem = ViewBindings.findChildViewById(rootView, id);
      if (titleItem == null) {
        break missingId;
      }
      IncludeCommonItemTitleBinding binding_titleItem = IncludeCommonItemTitleBinding.bind(titleItem);

      // Arguments follow the constructor's order; both events share one type, so swapping them
      // would still compile.
      return new ItemHomeCalendarBinding((ConstraintLayout) rootView, binding_eventFirst,
          binding_eventSecond, binding_titleItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
