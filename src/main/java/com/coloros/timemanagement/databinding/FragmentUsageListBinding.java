/*
 * Declares the view fields and two bindable variables of the fragment_usage_list layout, plus the
 * methods that inflate it. The chart overview field holds the binding of an included layout rather
 * than a view, so it has its own variables and pending state. Inflation takes a container and an
 * attach flag, which are passed unchanged to inflateInternal. The abstract setters leave it to the
 * concrete subclass to decide whether setting a variable triggers a rebind.
 */
package com.coloros.timemanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.timemanagement.ui.MainUsageFragment;
import com.coloros.timemanagement.viewmodels.UsageStatisticsViewModel;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

import resources.LayoutIds;

public abstract class FragmentUsageListBinding extends ViewDataBinding {
    @NonNull
    public final LayoutUsageChartOverviewBinding chartOverviewBinding;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final COUICardListSelectedItemLayout cardListLayout;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final View view;
    @NonNull
    public final LinearLayout linearLayoutSecond;
    @NonNull
    public final TextView textView;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final FrameLayout frameLayout;

    @Bindable
    protected MainUsageFragment mainUsageFragment;
    @Bindable
    protected UsageStatisticsViewModel usageStatisticsViewModel;

    /**
     * Every argument is stored as a non-null final field, so each view must exist in the inflated
     * layout.
     */
    protected FragmentUsageListBinding(Object bindingComponent, View root, int localFieldCount, LayoutUsageChartOverviewBinding chartOverviewBinding,
            ScrollView scrollView, COUICardListSelectedItemLayout cardListLayout, LinearLayout linearLayout, View view,
            LinearLayout linearLayoutSecond, TextView textView, ConstraintLayout constraintLayout, FrameLayout frameLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.chartOverviewBinding = chartOverviewBinding;
        this.scrollView = scrollView;
        this.cardListLayout = cardListLayout;
        this.linearLayout = linearLayout;
        this.view = view;
        this.linearLayoutSecond = linearLayoutSecond;
        this.textView = textView;
        this.constraintLayout = constraintLayout;
        this.frameLayout = frameLayout;

    }

    @NonNull
    public static FragmentUsageListBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            boolean attachToParent) {
        // When attachToParent is true, the container must be non-null, because the root is added
        // to it.
        return FragmentUsageListBinding.inflateWithComponent(inflater, container, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentUsageListBinding inflateWithComponent(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
            boolean attachToParent, @Nullable final Object bindingComponent) {
        // The cast holds only while fragment_usage_list is registered to produce this binding
        // type.
        return (FragmentUsageListBinding) ViewDataBinding.inflateInternal(inflater,
                LayoutIds.fragment_usage_list, container, attachToParent, bindingComponent);
    }


    /**
     * How a new value reaches the views is defined by the implementing subclass.
     */
    public abstract void setMainUsageFragment(@Nullable MainUsageFragment fragment);

    public abstract void setUsageStatisticsViewModel(@Nullable UsageStatisticsViewModel vm);
}
