/*
 * Declares the ten view fields of the new-message screen: a time picker, a reminder switch, an
 * input view, label, title and cancel texts, content and button layouts, a scroll view and a
 * ConstraintLayout. The constructor only stores the views it is given. Which view lands in which
 * field depends on the slot order chosen by the concrete binding.
 */
package com.coloros.melrelio.leavemessage.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.couiswitch.COUISwitch;
import com.garberex.appcompat.edittext.COUICardSingleInputView;
import com.garberex.appcompat.picker.COUITimePicker;
import com.garberex.appcompat.scrollview.COUINestedScrollView;

public abstract class LeaveNewFragmentBinding extends ViewDataBinding {

    @NonNull
    public final COUITimePicker timePicker;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final COUISwitch reminderSwitch;

    @NonNull
    public final COUICardSingleInputView inputView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final COUINestedScrollView scrollView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final TextView cancelText;

  /**
   * All views are passed by position, so the order here must match the concrete constructor's
   * casts. Swapping two arguments of the same type would still compile but store the wrong view.
   */
  protected LeaveNewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
      , COUITimePicker timePicker, ConstraintLayout rootLayout, COUISwitch reminderSwitch
      , COUICardSingleInputView inputView, LinearLayout contentLayout, LinearLayout buttonLayout
      , COUINestedScrollView scrollView, TextView titleText, AppCompatTextView labelText, TextView cancelText) {
    super(_bindingComponent, _root, _localFieldCount);
      this.timePicker = timePicker;
      this.rootLayout = rootLayout;
      this.reminderSwitch = reminderSwitch;
      this.inputView = inputView;
      this.contentLayout = contentLayout;
      this.buttonLayout = buttonLayout;
      this.scrollView = scrollView;
      this.titleText = titleText;
      this.labelText = labelText;
      this.cancelText = cancelText;
  }

}
