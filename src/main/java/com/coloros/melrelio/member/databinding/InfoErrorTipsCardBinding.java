/*
 * Holds the four views of the error tips card on a ViewDataBinding. A subclass supplies the views
 * through the protected constructor, which forwards the component, root and observed field count
 * to the superclass before storing them. The fields are final, so they stay fixed for the life of
 * the binding.
 */
package com.coloros.melrelio.member.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class InfoErrorTipsCardBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView actionText;

  protected InfoErrorTipsCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout, TextView titleText, TextView messageText, TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.messageText = messageText;
    this.actionText = actionText;
  }
}
