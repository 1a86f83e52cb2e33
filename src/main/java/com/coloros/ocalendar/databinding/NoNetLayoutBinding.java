/*
 * Binds a ConstraintLayout root that contains a title text, an animation view and a message text.
 * Only bind is declared, so the view must already be inflated; LoadingLayoutBinding reaches it by
 * passing in its included child view. bind checks noNetTitle, noNetAnimation and noNetMessage in
 * that order and throws a NullPointerException naming the first one that is absent.
 */
package com.coloros.ocalendar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.ocalendar.ResourceIds;
import com.oplus.anim.EffectiveAnimationView;

public final class NoNetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final EffectiveAnimationView animationView;

  @NonNull
  public final AppCompatTextView messageText;

  /**
   * Private; bind is the only way in, and it passes only views it has found.
   */
  private NoNetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull EffectiveAnimationView animationView,
      @NonNull AppCompatTextView messageText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.animationView = animationView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoNetLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = ResourceIds.noNetTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.noNetAnimation;
      EffectiveAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = ResourceIds.noNetMessage;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast, so a root of another class fails with ClassCastException instead.
      return new NoNetLayoutBinding((ConstraintLayout) rootView, titleText, animationView,
          messageText);
    }
    // The label and this local both use the name missingId, which Java allows because labels have
    // a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
