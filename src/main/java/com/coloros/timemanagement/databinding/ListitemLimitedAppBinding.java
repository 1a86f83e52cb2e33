/*
 * Abstract binding for a limited-app list item. It holds a check box, frames, an icon, title and
 * summary texts and a spacer, plus three bindable values: an AppTimeLimitSetting, a checked flag
 * and an editMode flag. A subclass supplies the views by constructor position and implements the
 * three setters. Static inflate helpers create instances from the listitem_limited_app layout, and
 * getChecked reads back the stored flag.
 */
package com.coloros.timemanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import res.LayoutIds;

import app.limit.request.AppTimeLimitSetting;

public abstract class ListitemLimitedAppBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView summaryView;

    @NonNull
    public final FrameLayout rightFrame;

    @NonNull
    public final Space spacer;

    /**
     * In the subclass's rebind, this setting's name feeds the summary text and its own checked
     * state feeds the check box.
     */
    @Bindable
    protected AppTimeLimitSetting appInfo;

    /**
     * This is separate from the setting's isChecked value; the subclass passes this flag to
     * BindingAdapters.bindVisibility for the check box.
     */
    @Bindable
    protected boolean checked;

    @Bindable
    protected boolean editMode;

    /**
     * Views are matched by position, so the subclass must pass its array slots in exactly this
     * order.
     */
    protected ListitemLimitedAppBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox, FrameLayout leftFrame, ImageView icon, TextView titleView, TextView summaryView, FrameLayout rightFrame, Space spacer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.leftFrame = leftFrame;
        this.icon = icon;
        this.titleView = titleView;
        this.summaryView = summaryView;
        this.rightFrame = rightFrame;
        this.spacer = spacer;
    }

    /**
     * The subclass implementation stores the value, marks it dirty and requests a rebind.
     */
    public abstract void setAppInfo(@Nullable AppTimeLimitSetting appInfo);

    public abstract void setEditMode(boolean editMode);

    @NonNull
    public static ListitemLimitedAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ListitemLimitedAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the layout maps to a different binding class.
        return ((ListitemLimitedAppBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.listitem_limited_app, root, attachToRoot, component));
    }

    /**
     * Returns the last value passed to setChecked, not the setting's isChecked value.
     */
    public boolean getChecked() {
        return checked;
    }

    /**
     * The subclass implementation sets dirty bit 0x2, notifies listeners and requests a rebind.
     */
    public abstract void setChecked(boolean checked);
}
