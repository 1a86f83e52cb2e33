/*
 * Declares the data-binding base for a list item, holding an image, title text, frame, check box,
 * divider and spacer as final fields set once in the constructor. Its inflate methods delegate to
 * ViewDataBinding.inflateInternal with the list_item_icon_title_checkable layout and cast the
 * result to this type.
 */
package com.coloros.melrelio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import res.ActivityLayouts;

public abstract class ListItemIconTitleCheckableBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final View divider;

  @NonNull
  public final Space spacer;

  /**
   * _localFieldCount tells the ViewDataBinding constructor how many observable fields the subclass
   * tracks.
   */
  protected ListItemIconTitleCheckableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, TextView titleText, FrameLayout frame, CheckBox checkBox, View divider,
      Space spacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.frame = frame;
    this.checkBox = checkBox;
    this.divider = divider;
    this.spacer = spacer;
  }

  @NonNull
  public static ListItemIconTitleCheckableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component from DataBindingUtil, so callers need not
    // pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemIconTitleCheckableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The inflated root is attached to root according to attachToRoot. The returned
    // ViewDataBinding is cast to this abstract type, so a mismatched binding class fails with
    // ClassCastException.
    return (ListItemIconTitleCheckableBinding) ViewDataBinding.inflateInternal(inflater, ActivityLayouts.list_item_icon_title_checkable, root, attachToRoot, bindingComponent);
  }
}
