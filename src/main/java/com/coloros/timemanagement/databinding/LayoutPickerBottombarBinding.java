/*
 * Holds typed references to a week picker, a number picker, a time-limit picker and four text
 * labels for a bottom-bar picker layout, plus factories that inflate that layout and return its
 * binding. The generated subclass fills every final field once from its constructor, and callers
 * get an instance through inflate.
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

import com.coloros.melrelio.common.widget.WeekPicker;
import com.garberex.appcompat.picker.COUINumberPicker;
import com.garberex.appcompat.picker.COUITimeLimitPicker;

import res.LayoutIds;

public abstract class LayoutPickerBottombarBinding extends ViewDataBinding {
  @NonNull
  public final TextView endLabel;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final COUINumberPicker numberPicker;

  @NonNull
  public final TextView startLabel;

  @NonNull
  public final COUITimeLimitPicker timeLimitPicker;

  @NonNull
  public final TextView valueLabel;

  @NonNull
  public final WeekPicker weekPicker;

  /**
   * The parameter order, with the week picker first, differs from the field order; subclasses must
   * keep the same-typed TextView arguments in this sequence or the labels are silently swapped.
   */
  protected LayoutPickerBottombarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WeekPicker weekPicker, TextView endLabel, TextView hintLabel, TextView startLabel,
      TextView valueLabel, COUINumberPicker numberPicker, COUITimeLimitPicker timeLimitPicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.weekPicker = weekPicker;
    this.endLabel = endLabel;
    this.hintLabel = hintLabel;
    this.startLabel = startLabel;
    this.valueLabel = valueLabel;
    this.numberPicker = numberPicker;
    this.timeLimitPicker = timeLimitPicker;
  }

  @NonNull
  public static LayoutPickerBottombarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPickerBottombarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_picker_bottombar and builds its binding; attachToRoot decides whether the
    // result is added to root.
    return ViewDataBinding.<LayoutPickerBottombarBinding>inflateInternal(inflater, LayoutIds.layout_picker_bottombar, root, attachToRoot, component);
  }
}
