/*
 * Binds a calendar-event row laid out in a ConstraintLayout: an icon, three text views for
 * calendar type, event name and time, and a separator view. bind takes an existing view tree and
 * is the only way to create an instance. It looks up all five ids and throws NullPointerException
 * naming the first absent one. Callers reach the views through the public fields and the root
 * through getRoot.
 */
package com.coloros.melrelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class IncludeHomeCalendarEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ShapeableImageView iconImage;

  @NonNull
  public final AppCompatTextView calendarTypeText;

  @NonNull
  public final AppCompatTextView eventNameText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final View separatorView;

  private IncludeHomeCalendarEventBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ShapeableImageView iconImage, @NonNull AppCompatTextView calendarTypeText,
      @NonNull AppCompatTextView eventNameText, @NonNull AppCompatTextView timeText,
      @NonNull View separatorView) {
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.calendarTypeText = calendarTypeText;
    this.eventNameText = eventNameText;
    this.timeText = timeText;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static IncludeHomeCalendarEventBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Ids are tried in the order ivIcon, tvCalendarType, tvEventName, tvTime, vSep. If both tvTime
    // and vSep are missing, only tvTime is reported, because the break leaves id at the first
    // failure.
    missingId: {
      id = R.id.ivIcon;
      ShapeableImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.tvCalendarType;
      AppCompatTextView calendarTypeText = rootView.findViewById(id);
      if (calendarTypeText == null) {
        break missingId;
      }

      id = R.id.tvEventName;
      AppCompatTextView eventNameText = rootView.findViewById(id);
      if (eventNameText == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.vSep;
      View separatorView = rootView.findViewById(id);
      if (separatorView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, so every field of the new binding is
      // non-null.
      return new IncludeHomeCalendarEventBinding((ConstraintLayout) rootView, iconImage,
          calendarTypeText, eventNameText, timeText, separatorView);
    }
    // Resolves the id left by the break into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
