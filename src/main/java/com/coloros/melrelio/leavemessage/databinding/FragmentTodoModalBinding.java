package com.coloros.melrelio.leavemessage.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.leavemessage.model.LeaveMessageViewModel;
import com.coloros.melrelio.leavemessage.view.ColorEditTextWrapper;
import com.garberex.appcompat.button.COUIButton;

public abstract class FragmentTodoModalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ColorEditTextWrapper inputEditText;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView sendImage;

  @NonNull
  public final COUIButton confirmButton;

  /**
   * Matches the viewModel name in the module's binding variable table; it is protected so the
   * generated subclass can read it when binding.
   */
  @Bindable
  protected LeaveMessageViewModel viewModel;

  /**
   * Stores the eight views in parameter order; _localFieldCount is passed through to
   * ViewDataBinding.
   */
  protected FragmentTodoModalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeImage, LinearLayout contentLayout, TextView titleText,
      ColorEditTextWrapper inputEditText, ImageView clearImage, ScrollView scrollView,
      ImageView sendImage, COUIButton confirmButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.inputEditText = inputEditText;
    this.clearImage = clearImage;
    this.scrollView = scrollView;
    this.sendImage = sendImage;
    this.confirmButton = confirmButton;
  }
}
