/*
 * Declares typed view references for a picker screen with a toolbar, a date picker, a number
 * picker, a time-limit picker and four text labels, plus static factories that inflate that
 * screen. The generated subclass supplies every view to the constructor once, so the public fields
 * are final and fixed for the binding's life. Callers get an instance through inflate, which
 * inflates the layout resource and builds the binding in one step.
 */
package com.coloros.timemanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.dorretra.ui.DigitalDatePicker;
import com.garberex.appcompat.picker.COUINumberPicker;
import com.garberex.appcompat.picker.COUITimeLimitPicker;
import com.garberex.appcompat.toolbar.COUIToolbar;

import res.LayoutIds;

public abstract class LayoutDorreTraPickerBinding extends ViewDataBinding {
  @NonNull
  public final DigitalDatePicker datePicker;

  @NonNull
  public final TextView endLabel;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final COUINumberPicker numberPicker;

  @NonNull
  public final TextView startLabel;

  @NonNull
  public final COUIToolbar toolbar;

  @NonNull
  public final COUITimeLimitPicker timeLimitPicker;

  @NonNull
  public final TextView valueLabel;

  /**
   * Subclasses must pass views in this parameter order, which differs from the field order above;
   * swapping two TextView arguments still compiles but binds the wrong label.
   */
  protected LayoutDorreTraPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DigitalDatePicker datePicker, TextView endLabel, TextView hintLabel,
      TextView startLabel, TextView valueLabel, COUINumberPicker numberPicker,
      COUITimeLimitPicker timeLimitPicker, COUIToolbar toolbar) {
    // The local field count tells the base class how many observable listener slots to reserve.
    super(_bindingComponent, _root, _localFieldCount);
    this.datePicker = datePicker;
    this.endLabel = endLabel;
    this.hintLabel = hintLabel;
    this.startLabel = startLabel;
    this.valueLabel = valueLabel;
    this.numberPicker = numberPicker;
    this.timeLimitPicker = timeLimitPicker;
    this.toolbar = toolbar;
  }

  @NonNull
  public static LayoutDorreTraPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutDorreTraPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is added to root only when attachToRoot is true.
    return ViewDataBinding.<LayoutDorreTraPickerBinding>inflateInternal(inflater, LayoutIds.layout_phone_limit_picker, root, attachToRoot, component);
  }
}
