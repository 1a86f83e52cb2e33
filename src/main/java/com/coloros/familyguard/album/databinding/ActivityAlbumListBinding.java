/*
 * Binds the album list screen's layout: inflate builds the view tree from
 * AlbumLayoutIds.activityAlbumList and hands its root to bind. bind looks up eight required child
 * views by AlbumIds and stores them in final fields. A binding exists only once every view is
 * found, so callers can use the public fields without null checks. If any lookup fails, bind
 * throws instead of returning.
 */
package com.coloros.familyguard.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.album.AlbumIds;
import com.coloros.melrelio.album.AlbumLayoutIds;
import com.coloros.melrelio.common.base.ui.refresh.BounceLayout;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.anim.EffectiveAnimationView;

/**
 * Layout binding of activity album list
 */
public final class ActivityAlbumListBinding implements ViewBinding {
    /**
     * Top-level view of the layout; bind casts the root view it was given to ConstraintLayout, so
     * this is that same object.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final BounceLayout bounceLayout;

    @NonNull
    public final View placeholderView;

    @NonNull
    public final EffectiveAnimationView loadingAnimation;

    @NonNull
    public final COUIRecyclerView rvAlbumList;

    @NonNull
    public final COUIToolbar toolbar;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView emptyText;

    /**
     * Called only from bind, after all eight lookups have succeeded, so none of these fields is
     * null.
     */
    private ActivityAlbumListBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appBarLayout,
                                     @NonNull BounceLayout bounceLayout, @NonNull View placeholderView,
                                     @NonNull EffectiveAnimationView loadingAnimation,
                                     @NonNull COUIRecyclerView rvAlbumList, @NonNull COUIToolbar toolbar,
                                     @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView emptyText) {
        this.root = root;
        this.appBarLayout = appBarLayout;
        this.bounceLayout = bounceLayout;
        this.placeholderView = placeholderView;
        this.loadingAnimation = loadingAnimation;
        this.rvAlbumList = rvAlbumList;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * parent; the caller attaches getRoot() itself.
     */
    @NonNull
    public static ActivityAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToRoot) {
        // Inflates with attachToRoot false even when attaching is requested, because the inflater
        // would then return the parent instead of the layout root; the parent here only supplies
        // layout params and the root is added below.
        View root = inflater.inflate(AlbumLayoutIds.activityAlbumList, parent, false);
        // When attachToRoot is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumListBinding bind(@NonNull View rootView) {
        // viewId always holds the id of the lookup in progress, so after a failed lookup it still
        // names the first missing view for the error message below.
        int viewId;
        viewId = AlbumIds.appBar;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (appBarLayout != null) {
            viewId = AlbumIds.bounceLayout;
            BounceLayout bounceLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (bounceLayout != null) {
                viewId = AlbumIds.placeholderView;
                View placeholder = ViewBindings.findChildViewById(rootView, viewId);
                if (placeholder != null) {
                    viewId = AlbumIds.loadingAnimation;
                    EffectiveAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, viewId);
                    if (loadingAnimation != null) {
                        viewId = AlbumIds.albumRecyclerView;
                        COUIRecyclerView rvAlbumList = ViewBindings.findChildViewById(rootView, viewId);
                        if (rvAlbumList != null) {
                            viewId = AlbumIds.toolbar;
                            COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, viewId);
                            if (toolbar != null) {
                                viewId = AlbumIds.albumTitleText;
                                AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, viewId);
                                if (titleText != null) {
                                    viewId = AlbumIds.emptyText;
                                    AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, viewId);
                                    if (emptyText != null) {
                                        // Casts the root to ConstraintLayout; a root of any other
                                        // type throws ClassCastException here even when all
                                        // children were found.
                                        return new ActivityAlbumListBinding((ConstraintLayout) rootView, appBarLayout,
                                                bounceLayout, placeholder, loadingAnimation, rvAlbumList,
                                                toolbar, titleText, emptyText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, if the toolbar is absent the
        // nested checks stop with viewId equal to AlbumIds.toolbar, and getResourceName turns it
        // into the full package:type/entry name shown in the message.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
