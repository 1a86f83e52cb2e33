/*
 * Binds a layout with a LinearLayout root to one TextView, found under content_text and exposed as
 * contentText. inflate creates the root and calls bind; bind can also wrap an already inflated
 * view, and throws NullPointerException naming content_text when that view is absent.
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

public final class NotificationDetailPermissionNoteContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once by bind from a successful lookup, so it is never null for a constructed binding.
   */
  @NonNull
  public final TextView contentText;

  private NotificationDetailPermissionNoteContentBinding(@NonNull LinearLayout rootView,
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
  public static NotificationDetailPermissionNoteContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationDetailPermissionNoteContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching; a true attachToParent adds the root
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(LayoutRes.notification_detail_permission_note_content, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDetailPermissionNoteContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = IdRes.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so another root type throws ClassCastException.
      return new NotificationDetailPermissionNoteContentBinding((LinearLayout) rootView,
          contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
