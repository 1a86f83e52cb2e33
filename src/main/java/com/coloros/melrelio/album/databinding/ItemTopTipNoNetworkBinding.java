package com.coloros.melrelio.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.album.AlbumIds;
import com.coloros.melrelio.album.AlbumLayoutIds;

/**
 * Binds the no-network top tip: the shared tip views plus noNetworkMessageText and
 * noNetworkActionText, all required.
 */
public final class ItemTopTipNoNetworkBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView actionText;

    private ItemTopTipNoNetworkBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView iconView, @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatTextView titleText, @NonNull TextView messageText,
            @NonNull TextView actionText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.messageText = messageText;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemTopTipNoNetworkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attached by the inflater. When attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(AlbumLayoutIds.itemTopTipNoNetwork, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTopTipNoNetworkBinding bind(@NonNull View rootView) {
        // Lookup order decides which id is reported: with several views missing, the first in this
        // chain wins.
        int id = AlbumIds.tipIcon;
        ImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = AlbumIds.tipContent;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = AlbumIds.tipTitle;
                AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    // Message and action ids are specific to this tip; the pause tip binds the
                    // same fields to pause ids.
                    id = AlbumIds.noNetworkMessageText;
                    TextView messageText = ViewBindings.findChildViewById(rootView, id);
                    if (messageText != null) {
                        id = AlbumIds.noNetworkActionText;
                        TextView actionText = ViewBindings.findChildViewById(rootView, id);
                        if (actionText != null) {
                            // Throws ClassCastException if the root is not a ConstraintLayout.
                            return new ItemTopTipNoNetworkBinding((ConstraintLayout) rootView,
                                    iconView, contentLayout, titleText,
                                    messageText, actionText);
                        }
                    }
                }
            }
        }
        // id is the first required view that findChildViewById could not find under the root.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
