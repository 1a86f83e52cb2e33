/*
 * Abstract data-binding holder for one schedule list row: it keeps typed references to the row's
 * views and the bound ScheduleItem, while the concrete subclass decides how item fields reach
 * those views.
 */
package com.coloros.ocalendar.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.coloros.ocalendar.list.ScheduleItem;

public abstract class ScheduleListItemBinding extends ViewDataBinding {

    /**
     * The item currently bound; the subclass writes it in setItem and reads it when bindings run.
     */
    @Bindable
    protected ScheduleItem mItem;

    public final LinearLayout rootLayout;

    public final ConstraintLayout contentLayout;

    public final AppCompatTextView titleText;

    public final AppCompatImageView iconImage;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView timeText;

    public final AppCompatTextView locationText;

    public final AppCompatTextView remarkText;

    public final AppCompatTextView endText;

    /**
     * Receives views the subclass has already located, in the order root layout, content layout,
     * title, icon, subtitle, time, location, remark, end; the int goes straight to
     * ViewDataBinding.
     */
    protected ScheduleListItemBinding(Object obj,
        View view,
        int i,
        LinearLayout linearLayout,
        ConstraintLayout constraintLayout,
        AppCompatTextView appCompatTextView,
        AppCompatImageView appCompatImageView,
        AppCompatTextView appCompatTextView2,
        AppCompatTextView appCompatTextView3,
        AppCompatTextView appCompatTextView4,
        AppCompatTextView appCompatTextView5,
        AppCompatTextView appCompatTextView6) {
        super(obj, view, i);

        this.rootLayout = linearLayout;
        this.contentLayout = constraintLayout;
        this.titleText = appCompatTextView;
        this.iconImage = appCompatImageView;
        this.subtitleText = appCompatTextView2;
        this.timeText = appCompatTextView3;
        this.locationText = appCompatTextView4;
        this.remarkText = appCompatTextView5;
        this.endText = appCompatTextView6;
    }

    /**
     * The implementation stores the item and schedules a rebind instead of updating the views at
     * once.
     */
    public abstract void setItem(ScheduleItem scheduleItem);
}
