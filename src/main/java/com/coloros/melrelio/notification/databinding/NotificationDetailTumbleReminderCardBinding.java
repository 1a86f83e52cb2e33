/*
 * Binds the notification_detail_tumble_reminder_card layout: a LinearLayout root and one
 * AppCompatTextView exposed as reminderText. The inflate overloads inflate the layout and pass its
 * root to bind, or callers can call bind on a root they already have. bind returns a complete
 * binding or throws with the missing view's resource name.
 */
package com.coloros.melrelio.notification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

public final class NotificationDetailTumbleReminderCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView reminderText;

  private NotificationDetailTumbleReminderCardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView reminderText) {
    this.rootView = rootView;
    this.reminderText = reminderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationDetailTumbleReminderCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationDetailTumbleReminderCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always done with attach set to false; when attachToParent is true, the root is
    // added by hand and parent must be non-null.
    View root = inflater.inflate(LayoutRes.notification_detail_tumble_reminder_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDetailTumbleReminderCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // reminderText is looked up under the subtitle id.
      id = IdRes.subtitle;
      AppCompatTextView reminderText = ViewBindings.findChildViewById(rootView, id);
      if (reminderText == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws.
      return new NotificationDetailTumbleReminderCardBinding((LinearLayout) rootView,
          reminderText);
    }
    // Only a failed lookup reaches this line; id still holds IdRes.subtitle, and it is reported by
    // name in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
