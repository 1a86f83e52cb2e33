/*
 * Abstract binding holder for one fence list item. It keeps final references to the item's nine
 * views and one bindable MixFenceData variable, which a subclass pushes into those views. The
 * protected constructor receives the views already looked up, and setFenceData is left to the
 * subclass. Callers get an instance through inflate, which inflates LayoutIds.item_fence_data with
 * ViewDataBinding.inflateInternal and casts the result.
 */
package com.coloros.melrelio.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.map.LayoutIds;
import com.coloros.melrelio.map.data.MixFenceData;
import com.coloros.melrelio.map.ui.FenceCardCircleView;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.textview.COUITextView;

public abstract class ItemFenceDataBinding extends ViewDataBinding {
  @NonNull
  public final COUICheckBox checkBox;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final COUITextView descText;

  @NonNull
  public final COUITextView secondaryText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final COUITextView timeText;

  @NonNull
  public final FenceCardCircleView circleView;

  @Bindable
  protected MixFenceData mFenceData;

  /**
   * _localFieldCount tells ViewDataBinding how many observable registration slots to keep; the
   * subclass passes 1.
   */
  protected ItemFenceDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      COUICheckBox checkBox, RelativeLayout contentLayout, COUITextView descText,
      COUITextView secondaryText, ImageView iconImage, FrameLayout iconContainer,
      LinearLayout rootLayout, COUITextView timeText, FenceCardCircleView circleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.descText = descText;
    this.secondaryText = secondaryText;
    this.iconImage = iconImage;
    this.iconContainer = iconContainer;
    this.rootLayout = rootLayout;
    this.timeText = timeText;
    this.circleView = circleView;
  }

  public abstract void setFenceData(@Nullable MixFenceData fenceData);

  @NonNull
  public static ItemFenceDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, using DataBindingUtil's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFenceDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated view is attached to root only when attachToRoot is true; the cast holds as long
    // as that layout binds to this class.
    return (ItemFenceDataBinding)ViewDataBinding.<ItemFenceDataBinding>inflateInternal(inflater, LayoutIds.item_fence_data, root, attachToRoot, component);
  }
}
