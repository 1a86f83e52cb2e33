/*
 * Binds the privacy_cancel_alert_dialog layout: one button and three TextViews under a
 * LinearLayout root. The single-argument inflate forwards to the three-argument form, which builds
 * the layout and passes the root to bind. bind finds btn_auth, content, tv_cancel and tv_title in
 * that order and throws a NullPointerException naming the first id it cannot find, so every field
 * of a returned binding is set.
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
import com.garberex.appcompat.button.COUIButton;

public final class PrivacyCancelAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final COUIButton authButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView titleText;

  private PrivacyCancelAlertDialogBinding(@NonNull LinearLayout rootView,
      @NonNull COUIButton authButton, @NonNull TextView contentText, @NonNull TextView cancelText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.authButton = authButton;
    this.contentText = contentText;
    this.cancelText = cancelText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards with a null parent and attach off, so the root is not attached and gets no parent
   * layout params.
   */
  @NonNull
  public static PrivacyCancelAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyCancelAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it; if bind
    // then throws, the root stays in parent.
    View root = inflater.inflate(R.layout.privacy_cancel_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyCancelAlertDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so breaking out after, for example, content is not found
    // leaves content in id, and tv_cancel and tv_title are skipped.
    missingId: {
      id = R.id.btn_auth;
      COUIButton authButton = ViewBindings.findChildViewById(rootView, id);
      if (authButton == null) {
        break missingId;
      }

      id = R.id.content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException after all
      // four children were found.
      return new PrivacyCancelAlertDialogBinding((LinearLayout) rootView, authButton, contentText,
          cancelText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
