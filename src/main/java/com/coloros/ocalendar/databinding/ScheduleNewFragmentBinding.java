/*
 * Declares typed handles for every view in the schedule edit layout, forty in all: toolbar, app
 * bar, scroll view, editors, switches, buttons, selectable rows, constraint groups, dividers and
 * spacers. It also holds a bindable edit view module. A concrete subclass finds the views, passes
 * them through the protected constructor in one fixed order, and implements setViewModule. Callers
 * get an instance through inflate, which resolves the layout id and casts the binding from
 * ViewDataBinding.inflateInternal.
 */
package com.coloros.ocalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.ocalendar.LayoutIds;
import com.coloros.ocalendar.edit.ScheduleEditViewModule;
import com.coloros.ocalendar.edit.view.ChipsGroupView;
import com.coloros.ocalendar.edit.view.EditTitleView;
import com.coloros.ocalendar.edit.view.ImeOptionsEditText;
import com.coloros.ocalendar.edit.view.JumpView;
import com.coloros.ocalendar.edit.view.PopMenuJumpView;
import com.coloros.ocalendar.edit.view.SwitchTitleView;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.grid.COUIPercentWidthConstraintLayout;
import com.garberex.appcompat.scrollview.COUINestedScrollView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Every view field is final and assigned once in the constructor, so a view swapped into the
 * hierarchy later is not reflected here.
 */
public abstract class ScheduleNewFragmentBinding extends ViewDataBinding {
    @NonNull
    public final SwitchTitleView switchTitle;

    @NonNull
    public final AppBarLayout appBar;

    /**
     * Five buttons exposed as direct handles. This class attaches no click handling to them.
     */
    @NonNull
    public final COUIButton saveButton;

    @NonNull
    public final COUIButton deleteButton;

    @NonNull
    public final COUIButton addButton;

    @NonNull
    public final COUIButton shareButton;

    @NonNull
    public final COUIButton moreButton;

    /**
     * The five COUICardListSelectedItemLayout fields share one type. The subclass must pass them
     * in the constructor's parameter order, because the types alone do not tell them apart.
     */
    @NonNull
    public final COUICardListSelectedItemLayout dateItemLayout;

    @NonNull
    public final COUICardListSelectedItemLayout timeItemLayout;

    @NonNull
    public final COUICardListSelectedItemLayout repeatItemLayout;

    @NonNull
    public final COUICardListSelectedItemLayout remindItemLayout;

    @NonNull
    public final COUICardListSelectedItemLayout locationItemLayout;

    @NonNull
    public final COUIPercentWidthConstraintLayout contentLayout;

    /**
     * Dividers, and the spacers further down, are plain View handles. The binding only exposes
     * them and sets no visibility on them.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final EditTitleView titleEdit;

    @NonNull
    public final AppCompatTextView hintText;

    /**
     * These are ConstraintLayout Group views. Changing a group's visibility applies to every view
     * it references, so toggling reminderGroup or repeatGroup changes several views at once.
     */
    @NonNull
    public final Group reminderGroup;

    @NonNull
    public final Group repeatGroup;

    @NonNull
    public final COUINestedScrollView scrollView;

    @NonNull
    public final EditTitleView descriptionEdit;

    @NonNull
    public final JumpView jumpView;

    @NonNull
    public final SwitchTitleView allDaySwitch;

    @NonNull
    public final PopMenuJumpView popMenuJump;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final ImeOptionsEditText inputEdit;

    @NonNull
    public final ChipsGroupView chipsGroup;

    @NonNull
    public final COUIToolbar toolbar;

    @NonNull
    public final TextView startText;

    @NonNull
    public final TextView endText;

    @NonNull
    public final TextView weekText;

    @NonNull
    public final View spacer1;

    @NonNull
    public final View spacer2;

    @NonNull
    public final View spacer3;

    @NonNull
    public final View spacer4;

    @NonNull
    public final View spacer5;

    @Bindable
    protected ScheduleEditViewModule viewModule;

    /**
     * Forty view arguments in a fixed order. Several share a type (five buttons, five item
     * layouts, three relative layouts and many plain Views), so a swapped argument still compiles
     * but binds the wrong view to a field.
     */
    protected ScheduleNewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SwitchTitleView switchTitle, AppBarLayout appBar, COUIButton saveButton,
        COUIButton deleteButton, COUIButton addButton, COUIButton shareButton,
        COUIButton moreButton, COUICardListSelectedItemLayout dateItemLayout,
        COUICardListSelectedItemLayout timeItemLayout,
        COUICardListSelectedItemLayout repeatItemLayout,
        COUICardListSelectedItemLayout remindItemLayout,
        COUICardListSelectedItemLayout locationItemLayout,
        COUIPercentWidthConstraintLayout contentLayout, View divider1, View divider2, View divider3,
        LinearLayout container, EditTitleView titleEdit, AppCompatTextView hintText,
        Group reminderGroup, Group repeatGroup, COUINestedScrollView scrollView,
        EditTitleView descriptionEdit, JumpView jumpView, SwitchTitleView allDaySwitch,
        PopMenuJumpView popMenuJump, RelativeLayout headerLayout, RelativeLayout footerLayout,
        RelativeLayout bottomLayout, ImeOptionsEditText inputEdit, ChipsGroupView chipsGroup,
        COUIToolbar toolbar, TextView startText, TextView endText, TextView weekText, View spacer1,
        View spacer2, View spacer3, View spacer4, View spacer5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchTitle = switchTitle;
        this.appBar = appBar;
        this.saveButton = saveButton;
        this.deleteButton = deleteButton;
        this.addButton = addButton;
        this.shareButton = shareButton;
        this.moreButton = moreButton;
        this.dateItemLayout = dateItemLayout;
        this.timeItemLayout = timeItemLayout;
        this.repeatItemLayout = repeatItemLayout;
        this.remindItemLayout = remindItemLayout;
        this.locationItemLayout = locationItemLayout;
        this.contentLayout = contentLayout;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.container = container;
        this.titleEdit = titleEdit;
        this.hintText = hintText;
        this.reminderGroup = reminderGroup;
        this.repeatGroup = repeatGroup;
        this.scrollView = scrollView;
        this.descriptionEdit = descriptionEdit;
        this.jumpView = jumpView;
        this.allDaySwitch = allDaySwitch;
        this.popMenuJump = popMenuJump;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.bottomLayout = bottomLayout;
        this.inputEdit = inputEdit;
        this.chipsGroup = chipsGroup;
        this.toolbar = toolbar;
        this.startText = startText;
        this.endText = endText;
        this.weekText = weekText;
        this.spacer1 = spacer1;
        this.spacer2 = spacer2;
        this.spacer3 = spacer3;
        this.spacer4 = spacer4;
        this.spacer5 = spacer5;
    }

    /**
     * Abstract here, unlike in the list fragment binding, so every concrete subclass must store
     * the module and decide how it triggers a rebind.
     */
    public abstract void setViewModule(@Nullable com.coloros.ocalendar.edit.ScheduleEditViewModule viewModule);

    /**
     * Convenience overload that supplies the default binding component.
     */
    @NonNull
    public static ScheduleNewFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts the binding returned for LayoutIds.scheduleNewFragment. The cast only holds if that
     * layout's binding class is this type.
     */
    @NonNull
    @Deprecated
    public static ScheduleNewFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object bindingComponent) {
        return (ScheduleNewFragmentBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.scheduleNewFragment, parent, attachToParent, bindingComponent);
    }

}
