/*
 * Holds typed references to the views of an image picker album row: a cover view, a radio button,
 * a thumbnail and two text views. inflate creates the layout from
 * AlbumLayoutIds.itemImagePickerAlbum and hands its root to bind. bind finds each child by id and
 * returns the holder only if all five are present; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.coloros.melrelio.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.album.AlbumIds;
import com.coloros.melrelio.album.AlbumLayoutIds;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemImagePickerAlbumBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final View coverView;

    @NonNull
    public final AppCompatRadioButton radioButton;

    @NonNull
    public final ShapeableImageView thumbnail;

    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final AppCompatTextView countText;

    private ItemImagePickerAlbumBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull View coverView, @NonNull AppCompatRadioButton radioButton,
            @NonNull ShapeableImageView thumbnail, @NonNull AppCompatTextView nameText,
            @NonNull AppCompatTextView countText) {
        this.rootLayout = rootLayout;
        this.coverView = coverView;
        this.radioButton = radioButton;
        this.thumbnail = thumbnail;
        this.nameText = nameText;
        this.countText = countText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemImagePickerAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached, then adds the root to parent itself when attachToParent is
        // true, so the binding's root is the row and not the parent.
        View root = inflater.inflate(AlbumLayoutIds.itemImagePickerAlbum, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks children in the order coverView, radioButton, thumbnail, nameText, countText, setting
     * id before each lookup; if thumbnail is the first one absent, the nested checks stop with id
     * equal to AlbumIds.thumbnail and later views are never looked up.
     */
    @NonNull
    public static ItemImagePickerAlbumBinding bind(@NonNull View rootView) {
        int id = AlbumIds.coverView;
        View coverView = ViewBindings.findChildViewById(rootView, id);
        if (coverView != null) {
            id = AlbumIds.radioButton;
            // findChildViewById is generic, so its result is assigned straight to
            // AppCompatRadioButton; a view of another class under this id fails with
            // ClassCastException, not the missing-view error.
            AppCompatRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton != null) {
                id = AlbumIds.thumbnail;
                ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
                if (thumbnail != null) {
                    id = AlbumIds.nameText;
                    AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
                    if (nameText != null) {
                        id = AlbumIds.countText;
                        AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
                        if (countText != null) {
                            return new ItemImagePickerAlbumBinding((ConstraintLayout) rootView,
                                    coverView, radioButton, thumbnail, nameText, countText);
                        }
                    }
                }
            }
        }
        // id still holds the lookup that failed, so the message names exactly one missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
