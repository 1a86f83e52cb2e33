/*
 * Binds the fence-setting screen layout: it looks up six child views by ID under a
 * CoordinatorLayout root and keeps them in final fields for callers. The inflate overloads load
 * LayoutIds.activityFenceSettingNew and pass the result to bind, the only path that builds an
 * instance. If any required child is absent, bind throws instead of returning a partial binding.
 */
package com.coloros.melrelio.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.common.widget.ForceDarkCOUINavigationView;
import com.coloros.melrelio.map.LayoutIds;
import com.coloros.melrelio.map.MapIds;
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityFenceSettingNewBinding implements ViewBinding {

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final View dividerView;

    @NonNull
    public final COUIPercentWidthRecyclerView fenceRecyclerView;

    @NonNull
    public final ForceDarkCOUINavigationView navigationView;

    @NonNull
    private final CoordinatorLayout root;

    @NonNull
    public final COUIToolbar toolbar;

    private ActivityFenceSettingNewBinding(@NonNull final CoordinatorLayout root,
            @NonNull final AppBarLayout appBarLayout,
            @NonNull final View dividerView,
            @NonNull final FrameLayout contentContainer,
            @NonNull final ForceDarkCOUINavigationView navigationView,
            @NonNull final COUIPercentWidthRecyclerView fenceRecyclerView,
            @NonNull final COUIToolbar toolbar) {
        this.root = root;
        this.appBarLayout = appBarLayout;
        this.dividerView = dividerView;
        this.contentContainer = contentContainer;
        this.navigationView = navigationView;
        this.fenceRecyclerView = fenceRecyclerView;
        this.toolbar = toolbar;
    }

    /**
     * Each lookup writes its ID into id before searching, so when a step finds nothing, the break
     * leaves id holding that view's ID for the exception below. Lookups run from appBarLayout to
     * toolbar. With several views absent, only the first one in that order is reported.
     */
    @NonNull
    public static ActivityFenceSettingNewBinding bind(@NonNull final View view) {
        int id;
        final View viewLocal = view;
        missingId: {
            id = MapIds.appBarLayout;
            AppBarLayout appBarLayout =
                    ViewBindings.findChildViewById(viewLocal, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = MapIds.dividerView;
            View dividerView = ViewBindings.findChildViewById(viewLocal, id);
            if (dividerView == null) {
                break missingId;
            }

            id = MapIds.contentContainer;
            FrameLayout contentContainer = ViewBindings.findChildViewById(viewLocal, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = MapIds.navigationView;
            ForceDarkCOUINavigationView navigationView = ViewBindings.findChildViewById(viewLocal, id);
            if (navigationView == null) {
                break missingId;
            }

            id = MapIds.fenceRecyclerView;
            COUIPercentWidthRecyclerView fenceRecyclerView = ViewBindings.findChildViewById(viewLocal, id);
            if (fenceRecyclerView == null) {
                break missingId;
            }

            id = MapIds.toolbar;
            COUIToolbar toolbar = ViewBindings.findChildViewById(viewLocal, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root view is cast to CoordinatorLayout; any other root type fails with
            // ClassCastException rather than the missing-view error.
            return new ActivityFenceSettingNewBinding((CoordinatorLayout) viewLocal, appBarLayout, dividerView, contentContainer, navigationView, fenceRecyclerView, toolbar
            );
        }
        // Reached only through a break; getResourceName turns the failing ID into its resource
        // name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates without a parent, so the root gets no layout parameters derived from one.
     */
    @NonNull
    public static ActivityFenceSettingNewBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFenceSettingNewBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // The parent goes to the inflater only for layout parameters, with attach set to false,
        // and the addView below does the attaching. Passing attachToParent as true with a null
        // parent therefore throws NullPointerException.
        final View root = inflater.inflate(LayoutIds.activityFenceSettingNew, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }
}
