package com.coloros.melrelio.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.album.AlbumIds;
import com.coloros.melrelio.album.AlbumLayoutIds;

/**
 * Binds the upload-success tip, which has only the three shared tip views and no message or action
 * text.
 */
public final class ItemTopTipUploadSuccessBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView titleText;

    private ItemTopTipUploadSuccessBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView iconView, @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatTextView titleText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemTopTipUploadSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent throws at addView; otherwise the caller attaches
        // the root.
        View root = inflater.inflate(AlbumLayoutIds.itemTopTipUploadSuccess, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTopTipUploadSuccessBinding bind(@NonNull View rootView) {
        // id follows the lookup in progress, so the exception names the first missing one of the
        // three.
        int id = AlbumIds.tipIcon;
        ImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = AlbumIds.tipContent;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = AlbumIds.tipTitle;
                AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    // Throws ClassCastException if the root is not a ConstraintLayout.
                    return new ItemTopTipUploadSuccessBinding((ConstraintLayout) rootView,
                            iconView, contentLayout,
                            titleText);
                }
            }
        }
        // Only reached when one of the three lookups returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
