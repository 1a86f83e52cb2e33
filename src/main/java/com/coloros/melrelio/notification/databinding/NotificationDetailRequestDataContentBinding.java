/*
 * Binds the notification_detail_request_data_content layout: a LinearLayout root with three
 * SwitchPreferenceLayout rows, a DividerPreferenceLayout and a TextView. Either inflate the
 * layout, which then hands the new root to bind, or pass an already inflated root straight to
 * bind. bind looks up each child by id in a fixed order. It returns a binding that holds all five
 * views, or it throws on the first view it cannot find, so a returned binding never carries a null
 * view.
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

import com.coloros.melrelio.common.widget.DividerPreferenceLayout;
import com.coloros.melrelio.common.widget.SwitchPreferenceLayout;

public final class NotificationDetailRequestDataContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchPreferenceLayout primarySwitch;

  @NonNull
  public final DividerPreferenceLayout divider;

  @NonNull
  public final SwitchPreferenceLayout secondarySwitch;

  @NonNull
  public final SwitchPreferenceLayout tertiarySwitch;

  @NonNull
  public final TextView summary;

  /**
   * Private, so bind is the only way to build an instance, and it does so only after every lookup
   * has succeeded.
   */
  private NotificationDetailRequestDataContentBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchPreferenceLayout primarySwitch, @NonNull DividerPreferenceLayout divider,
      @NonNull SwitchPreferenceLayout secondarySwitch,
      @NonNull SwitchPreferenceLayout tertiarySwitch, @NonNull TextView summary) {
    this.rootView = rootView;
    this.primarySwitch = primarySwitch;
    this.divider = divider;
    this.secondarySwitch = secondarySwitch;
    this.tertiarySwitch = tertiarySwitch;
    this.summary = summary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationDetailRequestDataContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationDetailRequestDataContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is still passed so that the root gets
    // layout params suited to it, and attaching is done by hand below.
    View root = inflater.inflate(LayoutRes.notification_detail_request_data_content, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDetailRequestDataContentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // view. For example, if primary_switch is found but divider is not, id ends as IdRes.divider
    // and the later lookups never run.
    missingId: {
      id = IdRes.primary_switch;
      SwitchPreferenceLayout primarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (primarySwitch == null) {
        break missingId;
      }

      id = IdRes.divider;
      DividerPreferenceLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = IdRes.secondary_switch;
      SwitchPreferenceLayout secondarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondarySwitch == null) {
        break missingId;
      }

      id = IdRes.tertiary_switch;
      SwitchPreferenceLayout tertiarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (tertiarySwitch == null) {
        break missingId;
      }

      // The summary field is filled from the view whose id is description.
      id = IdRes.description;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast even after every
      // lookup succeeds.
      return new NotificationDetailRequestDataContentBinding((LinearLayout) rootView, primarySwitch,
          divider, secondarySwitch, tertiarySwitch, summary);
    }
    // Reached only through a break. The missing id is turned into its resource name for the
    // message, so a failed lookup throws instead of yielding a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
