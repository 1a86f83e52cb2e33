/*
 * Exposes fourteen views of the layout_disabled_time_edit_dialog layout as final fields, among
 * them two time-limit pickers, a week picker, a switch and three title-with-summary views. The
 * layout declares no variables, so the binding serves only as a typed handle on views after
 * inflation. Callers inflate it with an optional parent and an attach flag. The concrete subclass
 * fills the fields from the views it mapped by id.
 */
package com.coloros.timemanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.widget.WeekPicker;
import com.coloros.timemanagement.view.JumpView;
import com.coloros.timemanagement.view.TitleWithSummaryView;
import com.garberex.appcompat.couiswitch.COUISwitch;
import com.garberex.appcompat.picker.COUITimeLimitPicker;

import resources.LayoutIds;

public abstract class LayoutDisabledTimeEditDialogBinding extends ViewDataBinding {
    @NonNull
    public final TitleWithSummaryView titleSummaryFirst;
    /**
     * The two time-limit pickers are separate view instances; the subclass takes them from slots
     * 10 and 7.
     */
    @NonNull
    public final COUITimeLimitPicker startTimePicker;
    @NonNull
    public final TitleWithSummaryView titleSummarySecond;
    @NonNull
    public final WeekPicker weekPicker;
    @NonNull
    public final TitleWithSummaryView titleSummaryThird;
    @NonNull
    public final COUITimeLimitPicker endTimePicker;
    @NonNull
    public final COUISwitch switchWidget;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final JumpView jumpView;
    @NonNull
    public final LinearLayout linearLayoutFirst;
    @NonNull
    public final LinearLayout linearLayoutSecond;
    @NonNull
    public final LinearLayout linearLayoutThird;
    @NonNull
    public final TextView textViewFirst;
    @NonNull
    public final TextView textViewSecond;

    /**
     * The concrete subclass passes views in exactly this parameter order, so adding or reordering
     * a field means changing both constructors together.
     */
    protected LayoutDisabledTimeEditDialogBinding(
            Object bindingComponent, View root, int localFieldCount, TitleWithSummaryView titleSummaryFirst,
            COUITimeLimitPicker startTimePicker, TitleWithSummaryView titleSummarySecond, WeekPicker weekPicker,
            TitleWithSummaryView titleSummaryThird, COUITimeLimitPicker endTimePicker, COUISwitch switchWidget
            , RelativeLayout relativeLayout, JumpView jumpView
            , LinearLayout linearLayoutFirst, LinearLayout linearLayoutSecond
            , LinearLayout linearLayoutThird, TextView textViewFirst, TextView textViewSecond
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleSummaryFirst = titleSummaryFirst;
        this.startTimePicker = startTimePicker;
        this.titleSummarySecond = titleSummarySecond;
        this.weekPicker = weekPicker;
        this.titleSummaryThird = titleSummaryThird;
        this.endTimePicker = endTimePicker;
        this.switchWidget = switchWidget;
        this.relativeLayout = relativeLayout;
        this.jumpView = jumpView;
        this.linearLayoutFirst = linearLayoutFirst;
        this.linearLayoutSecond = linearLayoutSecond;
        this.linearLayoutThird = linearLayoutThird;
        this.textViewFirst = textViewFirst;
        this.textViewSecond = textViewSecond;
    }

    @NonNull
    public static LayoutDisabledTimeEditDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses DataBindingUtil's default component, null unless the app set one.
        return LayoutDisabledTimeEditDialogBinding.inflateWithComponent(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutDisabledTimeEditDialogBinding inflateWithComponent(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            boolean attachToParent, @Nullable final Object bindingComponent) {
        // If attachToParent is true, the parent must be non-null so the root can be added to it;
        // the cast depends on the layout being registered to this binding type.
        return (LayoutDisabledTimeEditDialogBinding) ViewDataBinding.inflateInternal(inflater,
                LayoutIds.layout_disabled_time_edit_dialog, parent, attachToParent, bindingComponent);
    }
}
