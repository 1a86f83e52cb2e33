/*
 * Binds the image picker layout: inflate builds the tree from AlbumLayoutIds.activityImagePicker
 * and passes its root to bind. bind resolves ten required children by AlbumIds, one of which is
 * wrapped in a nested CommonAppbarLayoutBinding. Lookups run in a fixed order and stop at the
 * first missing view, whose resource name is reported in a NullPointerException; otherwise every
 * public field is non-null. The two COUIRecyclerView fields, gridRecyclerView and rvImages, come
 * from different ids, so code using this binding must pick the right one.
 */
package com.coloros.familyguard.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.album.AlbumIds;
import com.coloros.melrelio.album.AlbumLayoutIds;
import com.coloros.melrelio.common.databinding.CommonAppbarLayoutBinding;
import com.coloros.melrelio.common.widget.LoadingView;
import com.oplus.anim.EffectiveAnimationView;

/**
 * Layout binding of activity image picker
 */
public final class ActivityImagePickerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageButton toggleIcon;

    /**
     * Holds a child binding for the included app bar rather than a bare view, so its own fields
     * reach the views inside that included layout.
     */
    @NonNull
    public final CommonAppbarLayoutBinding commonAppbarLayout;

    @NonNull
    public final Group gNoMedia;

    @NonNull
    public final EffectiveAnimationView loadingAnimation;

    @NonNull
    public final LoadingView loadingView;

    @NonNull
    public final COUIRecyclerView gridRecyclerView;

    @NonNull
    public final COUIRecyclerView rvImages;

    @NonNull
    public final TextView folderNameText;

    @NonNull
    public final AppCompatTextView selectCountText;

    @NonNull
    public final View bottomView;

    /**
     * Private so that instances come only from bind, after every lookup has succeeded.
     */
    private ActivityImagePickerBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageButton toggleIcon,
                                       @NonNull CommonAppbarLayoutBinding commonAppbarLayout, @NonNull Group gNoMedia,
                                       @NonNull EffectiveAnimationView loadingAnimation,
                                       @NonNull LoadingView loadingView,
                                       @NonNull COUIRecyclerView gridRecyclerView,
                                       @NonNull COUIRecyclerView rvImages, @NonNull TextView folderNameText,
                                       @NonNull AppCompatTextView selectCountText, @NonNull View bottomView) {
        this.root = root;
        this.toggleIcon = toggleIcon;
        this.commonAppbarLayout = commonAppbarLayout;
        this.gNoMedia = gNoMedia;
        this.loadingAnimation = loadingAnimation;
        this.loadingView = loadingView;
        this.gridRecyclerView = gridRecyclerView;
        this.rvImages = rvImages;
        this.folderNameText = folderNameText;
        this.selectCountText = selectCountText;
        this.bottomView = bottomView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Shortcut for inflating with no parent; nothing is attached, and the caller adds getRoot()
     * where needed.
     */
    @NonNull
    public static ActivityImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImagePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToRoot) {
        // Passes false to the inflater even when attachment is requested, so the inflated root,
        // not parent, is what gets bound; parent still supplies layout params.
        View root = inflater.inflate(AlbumLayoutIds.activityImagePicker, parent, false);
        // A true attachToRoot requires a non-null parent; otherwise addView throws
        // NullPointerException.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImagePickerBinding bind(@NonNull View rootView) {
        // Tracks the id of the lookup in progress; when a check fails, the nested ifs fall through
        // with viewId still naming the missing view.
        int viewId;
        viewId = AlbumIds.backButton;
        AppCompatImageButton toggleIcon = ViewBindings.findChildViewById(rootView, viewId);
        if (toggleIcon != null) {
            viewId = AlbumIds.commonAppbar;
            // Found as a plain View first, because the included app bar is wrapped by its own
            // binding below rather than stored directly.
            View appbarLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (appbarLayout != null) {
                // The app bar is bound as soon as its root is found, before the remaining lookups
                // run; the wrapped binding is what the commonAppbarLayout field exposes.
                CommonAppbarLayoutBinding commonAppbarLayout = CommonAppbarLayoutBinding.bind(appbarLayout);

                // Only the first missing view in this order is reported: if both the group and the
                // recycler views are absent, the message names the group's id.
                viewId = AlbumIds.pickerGroup;
                Group gNoMedia = ViewBindings.findChildViewById(rootView, viewId);
                if (gNoMedia != null) {
                    viewId = AlbumIds.loadingAnimation;
                    EffectiveAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, viewId);
                    if (loadingAnimation != null) {
                        viewId = AlbumIds.pickerLoadingView;
                        LoadingView loadingView = ViewBindings.findChildViewById(rootView, viewId);
                        if (loadingView != null) {
                            viewId = AlbumIds.gridRecyclerView;
                            COUIRecyclerView gridRecyclerView = ViewBindings.findChildViewById(rootView, viewId);
                            if (gridRecyclerView != null) {
                                viewId = AlbumIds.recyclerView;
                                COUIRecyclerView rvImages = ViewBindings.findChildViewById(rootView, viewId);
                                if (rvImages != null) {
                                    viewId = AlbumIds.folderNameText;
                                    TextView folderNameText = ViewBindings.findChildViewById(rootView, viewId);
                                    if (folderNameText != null) {
                                        viewId = AlbumIds.emptyText;
                                        AppCompatTextView selectCountText = ViewBindings.findChildViewById(rootView,
                                                viewId);
                                        if (selectCountText != null) {
                                            viewId = AlbumIds.pickerBottomView;
                                            View bottomView = ViewBindings.findChildViewById(rootView, viewId);
                                            if (bottomView != null) {
                                                // The root must be a ConstraintLayout; otherwise the
                                                // cast throws ClassCastException, even after all ten
                                                // children were found.
                                                return new ActivityImagePickerBinding((ConstraintLayout) rootView,
                                                        toggleIcon, commonAppbarLayout, gNoMedia, loadingAnimation, loadingView,
                                                        gridRecyclerView, rvImages, folderNameText,
                                                        selectCountText, bottomView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName expands viewId into a full package:type/entry name; for example, a
        // missing bottom view yields a message ending in the name of AlbumIds.pickerBottomView.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
