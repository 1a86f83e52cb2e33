/*
 * Declares the typed view handles for the schedule list fragment layout: a bounce container, a
 * root constraint layout, a smooth-scrolling recycler, four lazily inflated stubs and a bindable
 * view model slot. Callers get an instance through inflate, which passes the layout id to
 * ViewDataBinding.inflateInternal and casts the result. The concrete subclass fills the final
 * fields through the protected constructor.
 */
package com.coloros.ocalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.coloros.melrelio.common.base.ui.refresh.BounceLayout;
import com.coloros.melrelio.common.widget.SmoothRecyclerView;
import com.coloros.ocalendar.LayoutIds;
import com.coloros.ocalendar.list.ScheduleListViewModel;

public abstract class ScheduleListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final BounceLayout bounceLayout;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Each stub is wrapped in a ViewStubProxy so the binding can reach the inflated view, or its
     * binding, once the stub has been inflated. Before that, only the stub itself is available.
     */
    @NonNull
    public final ViewStubProxy firstStub;

    @NonNull
    public final ViewStubProxy secondStub;

    @NonNull
    public final ViewStubProxy thirdStub;

    @NonNull
    public final ViewStubProxy fourthStub;

    @NonNull
    public final SmoothRecyclerView recyclerView;

    @Bindable
    protected ScheduleListViewModel viewModel;

    /**
     * Only the subclass calls this, passing views it has already found in the inflated tree.
     * _localFieldCount tells the base class how many observable fields to track.
     */
    protected ScheduleListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BounceLayout bounceLayout, ConstraintLayout rootLayout, ViewStubProxy firstStub,
        ViewStubProxy secondStub, ViewStubProxy thirdStub, ViewStubProxy fourthStub,
        SmoothRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bounceLayout = bounceLayout;
        this.rootLayout = rootLayout;
        this.firstStub = firstStub;
        this.secondStub = secondStub;
        this.thirdStub = thirdStub;
        this.fourthStub = fourthStub;
        this.recyclerView = recyclerView;
    }

    /**
     * Uses the library's default binding component. attachToParent follows LayoutInflater rules,
     * so with a null parent the root comes back unattached.
     */
    @NonNull
    public static ScheduleListFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ScheduleListFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object bindingComponent) {
        return (ScheduleListFragmentBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.scheduleListFragment, parent, attachToParent, bindingComponent);
    }

}
