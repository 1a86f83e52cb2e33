/*
 * Holds a row's text view and image view, found once by id under a LinearLayout root. inflate
 * builds the layout, and bind looks the two views up, content text first, throwing with the name
 * of the first one that is missing.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;

/**
 * Binding for the home tips row (layout tips_operate_scroll): the tip's icon and its title.
 */
public final class TipsOperateScrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scrollTopTipsContent;

  @NonNull
  public final ImageView tipsImage;

  private TipsOperateScrollBinding(@NonNull LinearLayout rootView,
      @NonNull TextView scrollTopTipsContent, @NonNull ImageView tipsImage) {
    this.rootView = rootView;
    this.scrollTopTipsContent = scrollTopTipsContent;
    this.tipsImage = tipsImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipsOperateScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipsOperateScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; the view joins it when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tips_operate_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipsOperateScrollBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the throw below names the view that was not found.
    int id;
    missingId: {
      id = R.id.scroll_top_tips_content;
      TextView scrollTopTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollTopTipsContent == null) {
        break missingId;
      }

      id = R.id.tips_image;
      ImageView tipsImage = ViewBindings.findChildViewById(rootView, id);
      if (tipsImage == null) {
        break missingId;
      }

      // Reached only when both views exist; a break skips past it to the throw.
      return new TipsOperateScrollBinding((LinearLayout) rootView, scrollTopTipsContent, tipsImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout lacking tips_image fails with that id's resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
