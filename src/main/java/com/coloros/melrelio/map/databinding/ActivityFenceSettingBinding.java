/*
 * Binds the fence-setting screen layout to typed view references. inflate builds the view tree
 * without attaching it, adds it to the parent by hand if asked, and hands it to bind. bind looks
 * up each required child by id and builds the binding only if all are found. Otherwise it throws
 * an exception that names the first missing id.
 */
package com.coloros.melrelio.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.common.widget.ElasticSlidingScrollView;
import com.coloros.melrelio.map.R;
import com.coloros.melrelio.map.ui.FenceSetCardView;

/**
 * Every view field is final and non-null, because bind builds this object only after all lookups
 * succeed.
 */
public final class ActivityFenceSettingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ElasticSlidingScrollView contentView;

  @NonNull
  public final LinearLayout fenceSetLayout;

  @NonNull
  public final FenceSetCardView fenceSettingCardOne;

  @NonNull
  public final FenceSetCardView fenceSettingCardTwo;

  @NonNull
  public final TextView fenceSettingExplainText;

  @NonNull
  public final CoordinatorLayout rootCoordinator;

  private ActivityFenceSettingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ElasticSlidingScrollView contentView, @NonNull LinearLayout fenceSetLayout,
      @NonNull FenceSetCardView fenceSettingCardOne, @NonNull FenceSetCardView fenceSettingCardTwo,
      @NonNull TextView fenceSettingExplainText, @NonNull CoordinatorLayout rootCoordinator) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.fenceSetLayout = fenceSetLayout;
    this.fenceSettingCardOne = fenceSettingCardOne;
    this.fenceSettingCardTwo = fenceSettingCardTwo;
    this.fenceSettingExplainText = fenceSettingExplainText;
    this.rootCoordinator = rootCoordinator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public CoordinatorLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityFenceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params come from the layout alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFenceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView has the same effect as
    // attaching. When attachToParent is true, parent must not be null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_fence_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFenceSettingBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names exactly the view that was not
    // found.
    int id;
    // Every failed lookup breaks out of this labeled block straight to the exception below,
    // skipping the constructor.
    missingId: {
      id = R.id.content_view;
      ElasticSlidingScrollView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.fence_set_layout;
      LinearLayout fenceSetLayout = rootView.findViewById(id);
      if (fenceSetLayout == null) {
        break missingId;
      }

      id = R.id.fence_setting_card_one;
      FenceSetCardView fenceSettingCardOne = rootView.findViewById(id);
      if (fenceSettingCardOne == null) {
        break missingId;
      }

      id = R.id.fence_setting_card_two;
      FenceSetCardView fenceSettingCardTwo = rootView.findViewById(id);
      if (fenceSettingCardTwo == null) {
        break missingId;
      }

      id = R.id.fence_setting_explain_tv;
      TextView fenceSettingExplainText = rootView.findViewById(id);
      if (fenceSettingExplainText == null) {
        break missingId;
      }

      // The root is used for both rootView and rootCoordinator. If the layout root is not a
      // CoordinatorLayout, the cast throws ClassCastException.
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

      return new ActivityFenceSettingBinding((CoordinatorLayout) rootView, contentView,
          fenceSetLayout, fenceSettingCardOne, fenceSettingCardTwo, fenceSettingExplainText,
          rootCoordinator);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the view
    // exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
