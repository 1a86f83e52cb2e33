/*
 * Binds a layout with a LinearLayout root to two inner LinearLayouts and six TextViews. bind looks
 * them up in a fixed order, both layouts and then the texts from first to sixth, and builds the
 * binding only when all eight are found; the first absent one ends the search and its resource
 * name goes into a NullPointerException. The inflate overloads create the root and then defer to
 * bind, so both routes apply the same checks.
 */
package com.coloros.melrelio.notification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

public final class NotificationDetailMessageContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The generic lookup result for message_first_layout is assigned to LinearLayout, so a view of
   * another type under that id throws ClassCastException.
   */
  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  private NotificationDetailMessageContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView sixthText) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationDetailMessageContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationDetailMessageContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent still supplies layout parameters, and if attachToParent is
    // true it must be non-null.
    View root = inflater.inflate(LayoutRes.notification_detail_message_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDetailMessageContentBinding bind(@NonNull View rootView) {
    // Updated before each of the eight lookups; since they stop at the first null, id names only
    // the earliest missing view in lookup order, for example message_second_layout when both it
    // and message_sixth_text are absent.
    int id;
    missingId: {
      id = IdRes.message_first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = IdRes.message_second_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      // The text ids are not uniformly prefixed: firstText comes from first_text and thirdText
      // from content_text, while the others use message_ ids; these are also the names a failed
      // lookup reports.
      id = IdRes.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = IdRes.message_second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = IdRes.content_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = IdRes.message_fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = IdRes.message_fifth_text;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = IdRes.message_sixth_text;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      // Requires a LinearLayout root, else the cast throws ClassCastException.
      return new NotificationDetailMessageContentBinding((LinearLayout) rootView, firstLayout,
          secondLayout, firstText, secondText, thirdText, fourthText, fifthText, sixthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
