/*
 * Holds the web page screen's progress bar, content frame and web view, found once by id under a
 * LinearLayout root. bind looks them up in that order and tracks the id in use, so its exception
 * names the first one that is missing.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;
import com.garberex.appcompat.progressbar.COUIHorizontalProgressBar;

/**
 * Binds the in-app web page (layout activity_convenient_lives): the loading progress bar, the web view and its container.
 */
public final class ActivityConvenientLivesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final COUIHorizontalProgressBar progressBar;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final WebView webview;

  private ActivityConvenientLivesBinding(@NonNull LinearLayout rootView,
      @NonNull COUIHorizontalProgressBar progressBar, @NonNull FrameLayout content, @NonNull WebView webview) {
    this.rootView = rootView;
    this.content = content;
    this.progressBar = progressBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConvenientLivesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConvenientLivesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that parent can supply layout params; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_convenient_lives, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConvenientLivesBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so when a lookup fails, control falls through to the
    // throw with that id.
    int id = R.id.progress_bar;
    COUIHorizontalProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
    // Because the checks are nested, a later view is looked up only after the earlier ones are
    // found, and the binding is built only when all three exist.
    if (progressBar != null) {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content != null) {
        id = R.id.webview;
        WebView webview = ViewBindings.findChildViewById(rootView, id);
        if (webview != null) {
          return new ActivityConvenientLivesBinding((LinearLayout) rootView, progressBar, content, webview);
        }
      }
    }
    // Example: if the web view is missing, id is webview's, and the message carries its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
