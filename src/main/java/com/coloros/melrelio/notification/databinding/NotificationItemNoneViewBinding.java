/*
 * Binds the notification_item_none_view layout: a ConstraintLayout root holding a Guideline, an
 * EffectiveAnimationView and two TextViews for title and subtitle. Only the three-argument inflate
 * exists, so every caller chooses a parent and whether to attach. inflate always ends in bind.
 * bind finds the four children in order: guideline, animation, title, subtitle. It stops at the
 * first one missing and reports that view's resource name in a NullPointerException.
 */
package com.coloros.melrelio.notification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.IdRes;
import app.resources.LayoutRes;

import com.oplus.anim.EffectiveAnimationView;

public final class NotificationItemNoneViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final EffectiveAnimationView animation;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  private NotificationItemNoneViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull EffectiveAnimationView animation,
      @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.animation = animation;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemNoneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false only gives the root layout params from that parent;
    // joining the parent is left to the addView below.
    View root = inflater.inflate(LayoutRes.notification_item_none_view, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemNoneViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. If animation is missing, for example, the break leaves id as
    // IdRes.animation, and title and subtitle are not searched.
    missingId: {
      id = IdRes.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = IdRes.animation;
      EffectiveAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = IdRes.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = IdRes.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast even when all four children were
      // found.
      return new NotificationItemNoneViewBinding((ConstraintLayout) rootView, guideline, animation,
          title, subtitle);
    }
    // Only a break leads here. The error names the first id in the lookup order that had no
    // matching view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
