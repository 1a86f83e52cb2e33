/*
 * Holds the guide screen's open button, content frame, progress bar, cancel text and web view,
 * found once by id under a LinearLayout root. bind tries the ids in that order inside a labelled
 * block. The first missing view breaks out of the block to a single throw that names it, while
 * success returns from inside the block.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.progressbar.COUIHorizontalProgressBar;

/**
 * Binding for the health-app guide page (layout activity_health_app_guide): the guide's web page
 * in its content frame, the loading bar, and the open / cancel buttons.
 */
public final class ActivityHealthAppGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final COUIButton btnOpen;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final COUIHorizontalProgressBar progressBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final WebView webView;

  private ActivityHealthAppGuideBinding(@NonNull LinearLayout rootView, @NonNull COUIButton btnOpen,
      @NonNull FrameLayout content, @NonNull COUIHorizontalProgressBar progressBar,
      @NonNull TextView tvCancel, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnOpen = btnOpen;
    this.content = content;
    this.progressBar = progressBar;
    this.tvCancel = tvCancel;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthAppGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthAppGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; the view is added to it when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_health_app_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthAppGuideBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view.
    int id;
    // Code after this block runs only after a break, since the block otherwise ends in a return.
    missingId: {
      id = R.id.btn_open;
      COUIButton btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Example: with the button and frame present but no progress bar, id is progress_bar when
      // the break happens, and the message names it.
      id = R.id.progress_bar;
      COUIHorizontalProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ActivityHealthAppGuideBinding((LinearLayout) rootView, btnOpen, content,
          progressBar, tvCancel, webView);
    }
    // getResourceName turns the id back into its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
