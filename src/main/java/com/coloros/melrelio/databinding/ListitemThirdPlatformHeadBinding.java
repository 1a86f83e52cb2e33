/*
 * Holds the SDK title, summary and update-time TextViews of the listitem_third_platform_head
 * layout under a LinearLayout root. inflate builds the layout and hands its root to bind. bind
 * checks the three ids in order and reports the first missing one through a NullPointerException
 * built from its resource name.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;

public final class ListitemThirdPlatformHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sdkTitleText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView updateTimeText;

  private ListitemThirdPlatformHeadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sdkTitleText, @NonNull TextView summaryText,
      @NonNull TextView updateTimeText) {
    this.rootView = rootView;
    this.sdkTitleText = sdkTitleText;
    this.summaryText = summaryText;
    this.updateTimeText = updateTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView throws.
   */
  @NonNull
  public static ListitemThirdPlatformHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_third_platform_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemThirdPlatformHeadBinding bind(@NonNull View rootView) {
    // Because id is assigned just before each search, breaking out after a failed lookup of
    // update_time leaves update_time in id for the message.
    int id;
    missingId: {
      id = R.id.sdkTitle;
      TextView sdkTitleText = ViewBindings.findChildViewById(rootView, id);
      if (sdkTitleText == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.update_time;
      TextView updateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeText == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so a root of any other type throws
      // ClassCastException here.
      return new ListitemThirdPlatformHeadBinding((LinearLayout) rootView, sdkTitleText, summaryText,
          updateTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
