/*
 * Declares the typed view handles for one schedule row: a selectable card layout as the root, an
 * inner constraint layout, five text views, a divider and a bindable schedule item. Unlike the
 * list fragment binding, setItem is abstract here, so the concrete subclass decides how a new item
 * marks the row for rebinding. inflate resolves the row layout id and casts the binding from
 * ViewDataBinding.inflateInternal.
 */
package com.coloros.ocalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.ocalendar.LayoutIds;
import com.coloros.ocalendar.list.ScheduleItem;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class ScheduleListItemContentBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final COUICardListSelectedItemLayout selectedItemLayout;

    @NonNull
    public final TextView tagText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView locationText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final View divider;

    /**
     * Written by setItem. Null is allowed; it produces the empty-item state computed by the
     * subclass during binding.
     */
    @Bindable
    protected ScheduleItem item;

    /**
     * The subclass supplies these views after locating them in the inflated row, in this parameter
     * order.
     */
    protected ScheduleListItemContentBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout rootLayout,
        COUICardListSelectedItemLayout selectedItemLayout, TextView tagText, TextView titleText,
        TextView subtitleText, TextView locationText, TextView timeText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.selectedItemLayout = selectedItemLayout;
        this.tagText = tagText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.locationText = locationText;
        this.timeText = timeText;
        this.divider = divider;
    }

    /**
     * Implementations must store the value in item and schedule a rebind. Otherwise the row's
     * texts and visibility do not change.
     */
    public abstract void setItem(@Nullable com.coloros.ocalendar.list.ScheduleItem item);

    /**
     * Default-component overload. Passing attachToParent false returns the row for the caller to
     * add itself.
     */
    @NonNull
    public static ScheduleListItemContentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ScheduleListItemContentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object bindingComponent) {
        return (ScheduleListItemContentBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.scheduleListItemContent, parent, attachToParent, bindingComponent);
    }

}
