/*
 * Declares typed handles for a chart layout and a bindable view model slot. The layout has a chart
 * frame, a view pager, a mark view, three text labels, a bottom frame and an action button. A
 * concrete subclass finds the views and passes them up through the protected constructor, then
 * implements setViewModel. The view fields are final, so they are fixed once construction
 * finishes.
 */
package com.coloros.timemanagement.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.coloros.timemanagement.view.NoDefStyleAttrButton;
import com.coloros.timemanagement.viewmodels.UsageStatisticsBaseViewModel;
import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.oplus.timeusage.view.ChartMarkXView;

public abstract class LayoutUsageChartWithMarkBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout bottomFrame;

    @NonNull
    public final NoDefStyleAttrButton actionButton;

    @NonNull
    public final FrameLayout chartFrame;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final ChartMarkXView markView;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    @NonNull
    public final COUIViewPager2 viewPager;

    @Bindable
    protected UsageStatisticsBaseViewModel mViewModel;

    /**
     * The parameter order differs from the field declaration order. A subclass must pass each view
     * in exactly this position, because views are matched only by place and type. Swapping two
     * TextView arguments would compile and silently swap the labels.
     */
    protected LayoutUsageChartWithMarkBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout chartFrame, COUIViewPager2 viewPager, ChartMarkXView markView, TextView firstLabel, TextView secondLabel, TextView thirdLabel, FrameLayout bottomFrame, NoDefStyleAttrButton actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chartFrame = chartFrame;
        this.viewPager = viewPager;
        this.markView = markView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.bottomFrame = bottomFrame;
        this.actionButton = actionButton;
    }

    /**
     * Implementations decide whether storing the model also marks bindings dirty or schedules a
     * rebind.
     */
    public abstract void setViewModel(@Nullable UsageStatisticsBaseViewModel viewModel);

}
