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
import com.garberex.appcompat.floatingactionbutton.COUIFloatingButton;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Layout binding of activity image list
 */
public final class ActivityImageListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final BounceLayout bounceLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView countText;

    @NonNull
    public final View placeholderView;

    @NonNull
    public final COUIFloatingButton floatingButton;

    @NonNull
    public final COUIRecyclerView recyclerView;

    @NonNull
    public final COUIToolbar toolbar;

    @NonNull
    public final View bottomView;

    private ActivityImageListBinding(@NonNull ConstraintLayout root, @NonNull AppBarLayout appBar,
                                     @NonNull BounceLayout bounceLayout, @NonNull AppCompatTextView titleText,
                                     @NonNull AppCompatTextView countText, @NonNull View placeholderView,
                                     @NonNull COUIFloatingButton floatingButton,
                                     @NonNull COUIRecyclerView recyclerView, @NonNull COUIToolbar toolbar,
                                     @NonNull View bottomView) {
        this.root = root;
        this.appBar = appBar;
        this.bounceLayout = bounceLayout;
        this.titleText = titleText;
        this.countText = countText;
        this.placeholderView = placeholderView;
        this.floatingButton = floatingButton;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.bottomView = bottomView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityImageListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout params are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToRoot) {
        // Inflates with false even when attaching, so the returned view is the layout root and not
        // the parent; bind casts it to ConstraintLayout.
        View root = inflater.inflate(AlbumLayoutIds.activityImageList, parent, false);
        // When attachToRoot is true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImageListBinding bind(@NonNull View rootView) {
        // Each id is stored in viewId before its lookup, so the exception below reports exactly
        // the first missing view.
        int viewId;
        viewId = AlbumIds.appBar;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (appBarLayout != null) {
            viewId = AlbumIds.bounceLayout;
            BounceLayout bounceLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (bounceLayout != null) {
                // The title is looked up by the imageTitleText id, not the titleText id used by
                // the album list layout.
                viewId = AlbumIds.imageTitleText;
                AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, viewId);
                if (titleText != null) {
                    viewId = AlbumIds.countText;
                    AppCompatTextView countText = ViewBindings.findChildViewById(rootView, viewId);
                    if (countText != null) {
                        viewId = AlbumIds.placeholderView;
                        View placeholder = ViewBindings.findChildViewById(rootView, viewId);
                        if (placeholder != null) {
                            viewId = AlbumIds.floatingButton;
                            COUIFloatingButton floatingButton = ViewBindings.findChildViewById(rootView, viewId);
                            if (floatingButton != null) {
                                // Lookups stop at the first null, so a layout missing several
                                // views reports only the earliest one in this order.
                                viewId = AlbumIds.recyclerView;
                                COUIRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, viewId);
                                if (recyclerView != null) {
                                    viewId = AlbumIds.toolbar;
                                    COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, viewId);
                                    if (toolbar != null) {
                                        viewId = AlbumIds.listBottomView;
                                        View bottomView = ViewBindings.findChildViewById(rootView, viewId);
                                        if (bottomView != null) {
                                            // rootView must be a ConstraintLayout; any other root
                                            // fails this cast with ClassCastException.
                                            return new ActivityImageListBinding((ConstraintLayout) rootView, appBarLayout,
                                                    bounceLayout, titleText, countText, placeholder, floatingButton,
                                                    recyclerView, toolbar, bottomView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup; viewId names the missing view for the error message.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
