/*
 * Declares the view fields for the leave-message empty state: an animation view, a title text and
 * a message text. A concrete binding passes the views it found, and the constructor stores them
 * together with the observable-slot count.
 */
package com.coloros.melrelio.leavemessage.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.oplus.anim.EffectiveAnimationView;

public abstract class LeaveMessageEmptyViewBinding extends ViewDataBinding {

    @NonNull
    public final EffectiveAnimationView animationView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

  protected LeaveMessageEmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount
      , EffectiveAnimationView animationView, TextView titleText, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
      this.animationView = animationView;
      this.titleText = titleText;
      this.messageText = messageText;
  }

}
