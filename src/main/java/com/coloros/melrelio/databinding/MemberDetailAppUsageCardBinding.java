/*
 * Holds final references to the views of an app usage card: the update time and total time labels,
 * the usage chart, its x-axis mark view, and the three y-axis labels inside their FrameLayout.
 * Each field is assigned once in the protected constructor after the binding component, root view
 * and int i are handed to ViewDataBinding, so a subclass has to locate the views and pass them in.
 */
package com.coloros.melrelio.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.coloros.timeusage.view.ChartMarkXView;
import com.coloros.timeusage.view.UsageChartView;

public abstract class MemberDetailAppUsageCardBinding extends ViewDataBinding {

    @NonNull
    public final View assistView;

    @NonNull
    public final TextView totalTimeView;

    @NonNull
    public final TextView updateTimeView;

    @NonNull
    public final UsageChartView usageChartView;

    @NonNull
    public final ChartMarkXView usageChartXMarks;

    @NonNull
    public final TextView usageChartYMarkMax;

    @NonNull
    public final TextView usageChartYMarkMedian;

    @NonNull
    public final TextView usageChartYMarkMin;

    @NonNull
    public final FrameLayout usageChartYMarks;

    /**
     * Parameter order matters: totalTimeView and updateTimeView are both TextViews, so swapping
     * them still compiles but binds each name to the other view.
     */
    protected MemberDetailAppUsageCardBinding(Object bindingComponent, View view, int i, View assistView, TextView totalTimeView, TextView updateTimeView, UsageChartView usageChartView, ChartMarkXView usageChartXMarks, TextView usageChartYMarkMax, TextView usageChartYMarkMedian, TextView usageChartYMarkMin, FrameLayout usageChartYMarks) {
        super(bindingComponent, view, i);
        this.assistView = assistView;
        this.totalTimeView = totalTimeView;
        this.updateTimeView = updateTimeView;
        this.usageChartView = usageChartView;
        this.usageChartXMarks = usageChartXMarks;
        this.usageChartYMarkMax = usageChartYMarkMax;
        this.usageChartYMarkMedian = usageChartYMarkMedian;
        this.usageChartYMarkMin = usageChartYMarkMin;
        this.usageChartYMarks = usageChartYMarks;
    }
}
