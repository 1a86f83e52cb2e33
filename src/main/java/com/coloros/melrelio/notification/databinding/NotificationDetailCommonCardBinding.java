/*
 * Binds the notification_detail_common_card layout to typed fields. Seven required views are
 * looked up in order: two buttons, an action layout, an icon, a divider, an avatar and a header
 * layout. The next lookups fetch an optional extra layout, two required text views, then three
 * optional text views. Required lookups break out on null and produce a NullPointerException
 * naming the id. Optional lookups store whatever is found, null included. The root is kept as a
 * plain View, so no cast constrains the root type.
 */
package com.coloros.melrelio.notification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

import com.coloros.melrelio.common.widget.CircleImageView;

public final class NotificationDetailCommonCardBinding implements ViewBinding {
  /**
   * Declared as View rather than a specific layout class, matching bind, which stores rootView
   * uncast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Null when the inflated layout has no extra_layout view; callers must check before use.
   */
  @Nullable
  public final LinearLayout extraLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @Nullable
  public final TextView timeView;

  @Nullable
  public final TextView statusView;

  @Nullable
  public final TextView countView;

  private NotificationDetailCommonCardBinding(@NonNull View rootView, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull LinearLayout actionLayout,
      @NonNull ImageView iconView, @NonNull View dividerView, @NonNull CircleImageView avatarView,
      @NonNull LinearLayout headerLayout, @Nullable LinearLayout extraLayout,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @Nullable TextView timeView,
      @Nullable TextView statusView, @Nullable TextView countView) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.actionLayout = actionLayout;
    this.iconView = iconView;
    this.dividerView = dividerView;
    this.avatarView = avatarView;
    this.headerLayout = headerLayout;
    this.extraLayout = extraLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.statusView = statusView;
    this.countView = countView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationDetailCommonCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(LayoutRes.notification_detail_common_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDetailCommonCardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing;
    // views absent from some layout variants are looked up without a check.
    int id;
    missingId: {
      id = IdRes.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = IdRes.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = IdRes.content_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = IdRes.detail_divider;
      // The ImageView is fetched under the detail_divider id, and the view stored as actionLayout
      // comes from content_layout. Changing either id changes which view these fields hold.
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = IdRes.card_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = IdRes.avatar_view;
      CircleImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = IdRes.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The result is stored as is, so its absence never stops the bind, unlike the checked
      // lookups around it.
      LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, IdRes.extra_layout);

      id = IdRes.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = IdRes.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // These three stay null when their ids are absent; titleView and subtitleView above are
      // still required.
      TextView timeView = ViewBindings.findChildViewById(rootView, IdRes.time_view);

      TextView statusView = ViewBindings.findChildViewById(rootView, IdRes.status_view);

      TextView countView = ViewBindings.findChildViewById(rootView, IdRes.count_view);

      // rootView is passed uncast, so any View root is accepted.
      return new NotificationDetailCommonCardBinding(rootView, primaryButton, secondaryButton,
          actionLayout, iconView, dividerView, avatarView, headerLayout, extraLayout, titleView,
          subtitleView, timeView, statusView, countView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
