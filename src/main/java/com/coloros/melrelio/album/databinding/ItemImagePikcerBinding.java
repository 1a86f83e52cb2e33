/*
 * Holds typed references to the views of an image picker item: a custom checkbox, an image view, a
 * text view and two plain views. inflate creates the layout from AlbumLayoutIds.itemImagePikcer
 * and passes its root to bind. bind resolves all five children by id in sequence and throws a
 * NullPointerException naming the first missing one. Several fields are bound to ids whose names
 * differ from the field names, so the id constants in bind, not the field names, decide which
 * views are used.
 */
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

public final class ItemImagePikcerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final COUICheckBox checkBox;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView tvVideoDuration;

    /**
     * Bound to the view with AlbumIds.firstDivider, and vGifMarker below to
     * AlbumIds.secondDivider, so renaming or moving those ids in the layout changes which views
     * these fields reach.
     */
    @NonNull
    public final View vAbnormalCover;

    @NonNull
    public final View vGifMarker;

    private ItemImagePikcerBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull COUICheckBox checkBox,
            @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView tvVideoDuration,
            @NonNull View vAbnormalCover, @NonNull View vGifMarker) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.tvVideoDuration = tvVideoDuration;
        this.vAbnormalCover = vAbnormalCover;
        this.vGifMarker = vGifMarker;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemImagePikcerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent only supplies layout params, then attaches by addView
        // when attachToParent is set, keeping the returned root the item view itself.
        View root = inflater.inflate(AlbumLayoutIds.itemImagePikcer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Required lookups run as nested checks with id set before each one; if checkBox and
     * pickerImage resolve but the infoText view is absent, the exception names AlbumIds.infoText
     * and the divider ids are never queried.
     */
    @NonNull
    public static ItemImagePikcerBinding bind(@NonNull View rootView) {
        int id = AlbumIds.checkBox;
        COUICheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
        if (checkBox != null) {
            id = AlbumIds.pickerImage;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                // tvVideoDuration is bound to the infoText id; the list item binding uses the same id
                // for its subtitleText.
                id = AlbumIds.infoText;
                AppCompatTextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
                if (tvVideoDuration != null) {
                    id = AlbumIds.firstDivider;
                    View vAbnormalCover = ViewBindings.findChildViewById(rootView, id);
                    if (vAbnormalCover != null) {
                        id = AlbumIds.secondDivider;
                        View vGifMarker = ViewBindings.findChildViewById(rootView, id);
                        if (vGifMarker != null) {
                            // Casting the root to ConstraintLayout means this binding accepts only
                            // a layout whose root is that class.
                            return new ItemImagePikcerBinding((ConstraintLayout) rootView, checkBox,
                                    imageView, tvVideoDuration,
                                    vAbnormalCover,
                                    vGifMarker);
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; getResourceName turns the recorded id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
