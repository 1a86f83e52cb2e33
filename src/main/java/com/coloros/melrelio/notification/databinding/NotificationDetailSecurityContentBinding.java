/*
 * Binds the notification_detail_security_content layout, a LinearLayout root holding one TextView
 * found by the description id. The inflate overloads create the views and then call bind. bind
 * either returns the binding or throws, naming the id it could not find.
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

public final class NotificationDetailSecurityContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  private NotificationDetailSecurityContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description) {
    this.rootView = rootView;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationDetailSecurityContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationDetailSecurityContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; parent only shapes its layout params, and the
    // addView below does the attaching.
    View root = inflater.inflate(LayoutRes.notification_detail_security_content, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDetailSecurityContentBinding bind(@NonNull View rootView) {
    int id;
    // If the lookup fails, the break leaves id set to IdRes.description for the error message.
    missingId: {
      id = IdRes.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Assumes the given root is a LinearLayout; another root type fails the cast.
      return new NotificationDetailSecurityContentBinding((LinearLayout) rootView, description);
    }
    // A missing view ends here as a NullPointerException carrying the view's resource name rather
    // than a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
