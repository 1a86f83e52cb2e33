/*
 * Holds the four TextViews of the listitem_personal_info_collect layout, found once under a
 * LinearLayout root. inflate builds the layout and passes the root to bind. bind finds the
 * business, info, purpose and way views in that order and stops at the first one missing, throwing
 * a NullPointerException that names its resource id.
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

public final class ListitemPersonalInfoCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView businessText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView purposeText;

  @NonNull
  public final TextView wayText;

  private ListitemPersonalInfoCollectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView businessText, @NonNull TextView infoText, @NonNull TextView purposeText,
      @NonNull TextView wayText) {
    this.rootView = rootView;
    this.businessText = businessText;
    this.infoText = infoText;
    this.purposeText = purposeText;
    this.wayText = wayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent needs a non-null parent, since parent.addView is called on it without a check.
   */
  @NonNull
  public static ListitemPersonalInfoCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_personal_info_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemPersonalInfoCollectBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so a break still names the failing view; with business
    // present but info absent, the message reports info, and purpose and way are never searched.
    int id;
    missingId: {
      id = R.id.business;
      TextView businessText = ViewBindings.findChildViewById(rootView, id);
      if (businessText == null) {
        break missingId;
      }

      id = R.id.info;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.purpose;
      TextView purposeText = ViewBindings.findChildViewById(rootView, id);
      if (purposeText == null) {
        break missingId;
      }

      id = R.id.way;
      TextView wayText = ViewBindings.findChildViewById(rootView, id);
      if (wayText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even after
      // all four children were found.
      return new ListitemPersonalInfoCollectBinding((LinearLayout) rootView, businessText, infoText,
          purposeText, wayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
