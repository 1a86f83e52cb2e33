/*
 * Binds a layout with a LinearLayout root to one TextView, held as contentText and looked up under
 * health_permission_text. The inflate overloads create the root and pass it to bind; bind throws
 * NullPointerException with the resource name if that view is missing, and otherwise returns a
 * binding whose fields stay fixed.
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

public final class NotificationDetailHealthOpenPermissionContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentText;

  private NotificationDetailHealthOpenPermissionContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentText) {
    this.rootView = rootView;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationDetailHealthOpenPermissionContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationDetailHealthOpenPermissionContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build the root's layout
    // parameters for that parent without adding it; the later addView needs a non-null parent.
    View root = inflater.inflate(LayoutRes.notification_detail_health_open_permission_content,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDetailHealthOpenPermissionContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes.health_permission_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      return new NotificationDetailHealthOpenPermissionContentBinding((LinearLayout) rootView,
          contentText);
    }
    // id still holds health_permission_text here, the only lookup, so it is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
