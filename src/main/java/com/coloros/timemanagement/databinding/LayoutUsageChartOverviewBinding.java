/*
 * Declares the views of a usage chart summary and the view model that drives them: title, value
 * and subtitle text plus an included chart-with-mark binding. The subclass fills the final fields
 * and implements setViewModel, which stores the model in mViewModel and schedules a rebind.
 */
package com.coloros.timemanagement.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.coloros.timemanagement.viewmodels.UsageStatisticsBaseViewModel;

public abstract class LayoutUsageChartOverviewBinding extends ViewDataBinding {
  @NonNull
  public final LayoutUsageChartWithMarkBinding chartWithMark;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView valueView;

  @Bindable
  protected UsageStatisticsBaseViewModel mViewModel;

  protected LayoutUsageChartOverviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutUsageChartWithMarkBinding chartWithMark, TextView titleView,
      TextView valueView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chartWithMark = chartWithMark;
    this.titleView = titleView;
    this.valueView = valueView;
    this.subtitleView = subtitleView;
  }

  public abstract void setViewModel(@Nullable UsageStatisticsBaseViewModel viewModel);
}
