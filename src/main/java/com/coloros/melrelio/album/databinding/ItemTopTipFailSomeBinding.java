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
 * Binds the tip shown when some items failed. tipIcon, tipContent and tipTitle are ids shared with
 * the other top tip bindings; failDetailText is its own.
 */
public final class ItemTopTipFailSomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    /**
     * Found by id in bind; a view of another class under tipContent throws ClassCastException
     * there.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final TextView detailText;

    private ItemTopTipFailSomeBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView iconView, @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatTextView titleText, @NonNull TextView detailText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemTopTipFailSomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached; attachToParent true requires a non-null parent.
        View root = inflater.inflate(AlbumLayoutIds.itemTopTipFailSome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTopTipFailSomeBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so the message below names the first missing view.
        int id = AlbumIds.tipIcon;
        ImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = AlbumIds.tipContent;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = AlbumIds.tipTitle;
                AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = AlbumIds.failDetailText;
                    TextView detailText = ViewBindings.findChildViewById(rootView, id);
                    if (detailText != null) {
                        // Throws ClassCastException if the root is not a ConstraintLayout.
                        return new ItemTopTipFailSomeBinding((ConstraintLayout) rootView, iconView,
                                contentLayout, titleText,
                                detailText);
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
