/*
 * Declares the typed handles for a date header row: a day text, a title text, a subtitle text and
 * a bindable DateInfo item. setItem is abstract, so the concrete class decides how a new item
 * triggers a rebind. inflate resolves the date row layout id and casts the binding returned by
 * ViewDataBinding.inflateInternal.
 */
package com.coloros.ocalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.ocalendar.LayoutIds;
import com.coloros.ocalendar.list.DateInfo;

public abstract class ScheduleListItemDateBinding extends ViewDataBinding {
    @NonNull
    public final TextView dayText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Read by the subclass during binding. Null is allowed and clears both bound texts.
     */
    @Bindable
    protected DateInfo item;

    protected ScheduleListItemDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView dayText, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dayText = dayText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Implementations must store the item and schedule a rebind for the texts to change.
     */
    public abstract void setItem(@Nullable com.coloros.ocalendar.list.DateInfo item);

    @NonNull
    public static ScheduleListItemDateBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ScheduleListItemDateBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object bindingComponent) {
        return (ScheduleListItemDateBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.scheduleListItemDate, parent, attachToParent, bindingComponent);
    }

}
