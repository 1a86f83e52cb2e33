/*
 * Abstract binding for a list item whose layout holds a single chart view, with static inflate
 * helpers that create it. Inflation goes through ViewDataBinding.inflateInternal with the
 * listitem_chart_view layout id. The cast relies on that layout producing this binding type.
 */
package com.coloros.timemanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.timeusage.view.UsageChartView;

import res.LayoutIds;

public abstract class ListitemChartViewBinding extends ViewDataBinding {

    @NonNull
    public final UsageChartView chartView;

    protected ListitemChartViewBinding(Object _bindingComponent, View _root, int _localFieldCount, UsageChartView chartView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chartView = chartView;
    }

    /**
     * Uses the default binding component, which is null unless one has been set through
     * DataBindingUtil.
     */
    @NonNull
    public static ListitemChartViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListitemChartViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated view is added to root. The cast throws
        // ClassCastException if the layout maps to a different binding class.
        return ((ListitemChartViewBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.listitem_chart_view, root, attachToRoot, component));
    }

}
