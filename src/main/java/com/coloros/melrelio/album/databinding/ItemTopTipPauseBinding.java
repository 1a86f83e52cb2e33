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
 * Binds the pause top tip. It has the same shape as the no-network tip, but message and action
 * come from pauseMessageText and pauseActionText.
 */
public final class ItemTopTipPauseBinding implements ViewBinding {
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

    private ItemTopTipPauseBinding(@NonNull ConstraintLayout rootLayout,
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
    public static ItemTopTipPauseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the parent only gives layout params; attachToParent true with a
        // null parent throws.
        View root = inflater.inflate(AlbumLayoutIds.itemTopTipPause, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTopTipPauseBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failure anywhere leaves id naming that view for the
        // message below.
        int id = AlbumIds.tipIcon;
        ImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = AlbumIds.tipContent;
            // A view under tipContent that is not a ConstraintLayout throws ClassCastException
            // here, not the missing-view error.
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = AlbumIds.tipTitle;
                AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = AlbumIds.pauseMessageText;
                    TextView messageText = ViewBindings.findChildViewById(rootView, id);
                    if (messageText != null) {
                        id = AlbumIds.pauseActionText;
                        TextView actionText = ViewBindings.findChildViewById(rootView, id);
                        if (actionText != null) {
                            // Throws ClassCastException if the root is not a ConstraintLayout.
                            return new ItemTopTipPauseBinding((ConstraintLayout) rootView, iconView,
                                    contentLayout, titleText,
                                    messageText, actionText);
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
