/*
 * Binds a loading layout: a ConstraintLayout root with an EffectiveAnimationView and a TextView
 * message. Only bind is offered, so the caller must supply an already inflated root. bind returns
 * the full binding or throws, naming the first child it could not find.
 */
package com.coloros.melrelio.notification.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;

import com.oplus.anim.EffectiveAnimationView;

public final class NotificationLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EffectiveAnimationView animation;

  @NonNull
  public final TextView message;

  private NotificationLoadingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull EffectiveAnimationView animation, @NonNull TextView message) {
    this.rootView = rootView;
    this.animation = animation;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLoadingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The animation field is looked up under the loading_animation id. If it is missing, the
      // break leaves id with that value for the error.
      id = IdRes.loading_animation;
      EffectiveAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      // Searched only after the animation was found, so a missing message is reported only when
      // the animation exists.
      id = IdRes.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root given to bind must be a ConstraintLayout, or this cast throws.
      return new NotificationLoadingLayoutBinding((ConstraintLayout) rootView, animation, message);
    }
    // Turns the missing id into its resource name and throws, so no binding is returned with a
    // null view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
