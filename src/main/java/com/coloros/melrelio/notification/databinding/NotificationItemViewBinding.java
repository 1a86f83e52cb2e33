/*
 * Declares the data-binding base for a notification list item. It exposes seven views (a checkbox,
 * container, red dot, avatar and three text views) as final fields and holds one bindable
 * NotificationDetail variable. Subclasses receive the views already resolved through the
 * constructor and implement setDetail, which updates the view state from the detail.
 */
package com.coloros.melrelio.notification.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.widget.CircleImageView;
import com.coloros.melrelio.notification.bean.NotificationDetail;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.reddot.COUIHintRedDot;

public abstract class NotificationItemViewBinding extends ViewDataBinding {
  @NonNull
  public final COUICheckBox checkBox;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final COUIHintRedDot redDot;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView timeText;

  /**
   * Holds the bound detail; subclasses read it when binding views and may leave it null.
   */
  @Bindable
  protected NotificationDetail mDetail;

  protected NotificationItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      COUICheckBox checkBox, FrameLayout container, COUIHintRedDot redDot, CircleImageView avatar,
      TextView primaryText, TextView secondaryText, TextView timeText) {
    // _localFieldCount tells the base class how many observable fields a subclass may register for
    // change notifications.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.container = container;
    this.redDot = redDot;
    this.avatar = avatar;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.timeText = timeText;
  }

  /**
   * Stores the detail and schedules the views to be bound again; null is accepted.
   */
  public abstract void setDetail(@Nullable NotificationDetail detail);
}
