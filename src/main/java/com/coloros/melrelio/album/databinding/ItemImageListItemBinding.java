package com.coloros.melrelio.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.album.AlbumIds;
import com.coloros.melrelio.album.AlbumLayoutIds;
import com.garberex.appcompat.checkbox.COUICheckBox;

/**
 * Binds the image list row. Every child view is required, so a binding never holds null fields.
 */
public final class ItemImageListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final COUICheckBox checkBox;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final View firstDivider;

    @NonNull
    public final View secondDivider;

    private ItemImageListItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull COUICheckBox checkBox, @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText, @NonNull View firstDivider, @NonNull View secondDivider) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemImageListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with the parent for layout params but never attached here; attachToParent true
        // with a null parent throws.
        View root = inflater.inflate(AlbumLayoutIds.itemImageListItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImageListItemBinding bind(@NonNull View rootView) {
        // Lookups run in this order and id tracks the current one, so the message names the first
        // missing view even if later ones are missing too.
        int id = AlbumIds.checkBox;
        COUICheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
        if (checkBox != null) {
            id = AlbumIds.listImage;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = AlbumIds.listTitleText;
                AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = AlbumIds.infoText;
                    // subtitleText is bound to the infoText id, not to a subtitle id.
                    AppCompatTextView subTitleText = ViewBindings.findChildViewById(rootView, id);
                    if (subTitleText != null) {
                        id = AlbumIds.firstDivider;
                        View firstDivider = ViewBindings.findChildViewById(rootView, id);
                        if (firstDivider != null) {
                            id = AlbumIds.secondDivider;
                            View secondDivider = ViewBindings.findChildViewById(rootView, id);
                            if (secondDivider != null) {
                                // Throws ClassCastException if the root is not a ConstraintLayout.
                                return new ItemImageListItemBinding((ConstraintLayout) rootView,
                                        checkBox, imageView, titleText, subTitleText,
                                        firstDivider,
                                        secondDivider);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null; id is the one that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
