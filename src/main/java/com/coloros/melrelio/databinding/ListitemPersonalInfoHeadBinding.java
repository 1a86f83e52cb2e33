/*
 * Holds the summary, title, update-time and version-name TextViews of the
 * listitem_personal_info_head layout under a LinearLayout root. inflate creates the view tree and
 * delegates to bind. bind searches for the four ids in a fixed order and throws a
 * NullPointerException carrying the resource name of the first one absent, so a returned binding
 * always has all four fields set.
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

public final class ListitemPersonalInfoHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView updateTimeText;

  @NonNull
  public final TextView versionNameText;

  private ListitemPersonalInfoHeadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView summaryText, @NonNull TextView titleText,
      @NonNull TextView updateTimeText, @NonNull TextView versionNameText) {
    this.rootView = rootView;
    this.summaryText = summaryText;
    this.titleText = titleText;
    this.updateTimeText = updateTimeText;
    this.versionNameText = versionNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is invoked on it
   * directly.
   */
  @NonNull
  public static ListitemPersonalInfoHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_personal_info_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemPersonalInfoHeadBinding bind(@NonNull View rootView) {
    // The labeled block lets every failed lookup share one error path; for example, if summary is
    // found but title is not, id still holds title, and the message ends with id/title.
    int id;
    missingId: {
      id = R.id.summary;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.update_time;
      TextView updateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeText == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionNameText = ViewBindings.findChildViewById(rootView, id);
      if (versionNameText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException rather than the
      // missing-view error.
      return new ListitemPersonalInfoHeadBinding((LinearLayout) rootView, summaryText, titleText,
          updateTimeText, versionNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
