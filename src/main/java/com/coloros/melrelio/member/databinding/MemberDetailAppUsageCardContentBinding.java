/*
 * Holds the views of the app usage card content: a chart, its marker view, three texts and two
 * containers. A subclass fills the final fields through the protected constructor. The static
 * inflate methods build the layout with no parent and return the binding created for it.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.member.LayoutIds;
import com.oplus.timeusage.view.ChartMarkXView;
import com.coloros.timeusage.view.UsageChartView;

public abstract class MemberDetailAppUsageCardContentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final UsageChartView usageChart;

  @NonNull
  public final ChartMarkXView markView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final FrameLayout chartContainer;

  protected MemberDetailAppUsageCardContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, UsageChartView usageChart,
      ChartMarkXView markView, TextView titleText, TextView totalText, TextView durationText,
      FrameLayout chartContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.usageChart = usageChart;
    this.markView = markView;
    this.titleText = titleText;
    this.totalText = totalText;
    this.durationText = durationText;
    this.chartContainer = chartContainer;
  }

  @NonNull
  public static MemberDetailAppUsageCardContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component set through DataBindingUtil, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static MemberDetailAppUsageCardContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attaching is off, so the caller must add getRoot to a view group
    // itself. The component is passed on as a plain Object.
    return ViewDataBinding.<MemberDetailAppUsageCardContentBinding>inflateInternal(inflater, LayoutIds.memberDetailAppUsageCardContent, null, false, component);
  }
}
