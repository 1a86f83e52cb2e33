/*
 * Binds a ConstraintLayout root holding an animation view, a nested no-network layout and a
 * message text. Both inflate overloads end in bind, which finds the three children by id in order.
 * The no-network child is bound through NoNetLayoutBinding.bind, so this binding also checks that
 * layout's own title, animation and message views. Any missing view throws a NullPointerException
 * carrying its resource name.
 */
package com.coloros.ocalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.ocalendar.LayoutIds;
import com.coloros.ocalendar.ResourceIds;
import com.oplus.anim.EffectiveAnimationView;

public final class LoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EffectiveAnimationView animationView;

  /**
   * Nested binding, so its children are reached as noNetLayout.titleText and so on.
   */
  @NonNull
  public final NoNetLayoutBinding noNetLayout;

  @NonNull
  public final TextView messageText;

  private LoadingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull EffectiveAnimationView animationView, @NonNull NoNetLayoutBinding noNetLayout,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.noNetLayout = noNetLayout;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; without a parent, the root's layout_ attributes are
   * not turned into LayoutParams.
   */
  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root itself, which bind needs; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(LayoutIds.loadingLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = ResourceIds.loadingAnimation;
      EffectiveAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = ResourceIds.noNetLayout;
      View noNetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noNetLayout == null) {
        break missingId;
      }
      // A view missing inside the no-network layout throws from here, naming the inner id, before
      // loadingMessage is checked.
      NoNetLayoutBinding binding_noNetLayout = NoNetLayoutBinding.bind(noNetLayout);

      id = ResourceIds.loadingMessage;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new LoadingLayoutBinding((ConstraintLayout) rootView, animationView, binding_noNetLayout,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
