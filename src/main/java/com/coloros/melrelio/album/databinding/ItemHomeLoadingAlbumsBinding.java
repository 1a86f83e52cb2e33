/*
 * Holds typed references to the views of the home loading-albums item, which has three required
 * album cover placeholders, two optional ones and a shared title include. inflate creates the
 * layout from AlbumLayoutIds.itemHomeLoadingAlbums and passes its root to bind. bind looks up each
 * child by id, wraps each cover and the title in their own include bindings, and builds the
 * immutable holder. A missing required child stops binding with a NullPointerException naming its
 * resource id, while a missing optional cover is left null.
 */
package com.coloros.melrelio.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.album.AlbumIds;
import com.coloros.melrelio.album.AlbumLayoutIds;
import com.coloros.melrelio.common.databinding.IncludeCommonItemTitleBinding;

public final class ItemHomeLoadingAlbumsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final IncludeHomeLoadingAlbumCoverBinding albumCover1;

    @NonNull
    public final IncludeHomeLoadingAlbumCoverBinding albumCover2;

    @NonNull
    public final IncludeHomeLoadingAlbumCoverBinding albumCover3;

    /**
     * Null when the bound layout has no child with AlbumIds.albumCover4, so callers must check
     * before use; albumCover5 follows the same rule.
     */
    @Nullable
    public final IncludeHomeLoadingAlbumCoverBinding albumCover4;

    @Nullable
    public final IncludeHomeLoadingAlbumCoverBinding albumCover5;

    @NonNull
    public final IncludeCommonItemTitleBinding title;

    private ItemHomeLoadingAlbumsBinding(@NonNull ConstraintLayout rootLayout, @NonNull IncludeHomeLoadingAlbumCoverBinding albumCover1, @NonNull IncludeHomeLoadingAlbumCoverBinding albumCover2, @NonNull IncludeHomeLoadingAlbumCoverBinding albumCover3, @Nullable IncludeHomeLoadingAlbumCoverBinding albumCover4, @Nullable IncludeHomeLoadingAlbumCoverBinding albumCover5, @NonNull IncludeCommonItemTitleBinding title) {
        this.rootLayout = rootLayout;
        this.albumCover1 = albumCover1;
        this.albumCover2 = albumCover2;
        this.albumCover3 = albumCover3;
        this.albumCover4 = albumCover4;
        this.albumCover5 = albumCover5;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemHomeLoadingAlbumsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the parent only supplies layout params; addView then
        // attaches the view when attachToParent is set, and the returned root stays the item view
        // itself rather than the parent.
        View root = inflater.inflate(AlbumLayoutIds.itemHomeLoadingAlbums, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Sets id before each required lookup, so on failure it holds the first missing required view;
     * for example, if albumCover1 and albumCover2 are found but albumCover3 is absent, id is
     * AlbumIds.albumCover3 and the exception names that resource.
     */
    @NonNull
    public static ItemHomeLoadingAlbumsBinding bind(@NonNull View rootView) {
        int id = AlbumIds.albumCover1;
        View albumCover1 = ViewBindings.findChildViewById(rootView, id);
        if (albumCover1 != null) {
            IncludeHomeLoadingAlbumCoverBinding albumCover1Tmp = IncludeHomeLoadingAlbumCoverBinding.bind(albumCover1);
            id = AlbumIds.albumCover2;
            View albumCover2 = ViewBindings.findChildViewById(rootView, id);
            if (albumCover2 != null) {
                IncludeHomeLoadingAlbumCoverBinding albumCover2Tmp = IncludeHomeLoadingAlbumCoverBinding.bind(albumCover2);
                id = AlbumIds.albumCover3;
                View albumCover3 = ViewBindings.findChildViewById(rootView, id);
                if (albumCover3 != null) {
                    IncludeHomeLoadingAlbumCoverBinding albumCover3Tmp = IncludeHomeLoadingAlbumCoverBinding.bind(albumCover3);
                    // The optional covers are looked up without touching id, so their absence
                    // never reaches the error path and only yields null fields.
                    View albumCover4 = ViewBindings.findChildViewById(rootView, AlbumIds.albumCover4);
                    IncludeHomeLoadingAlbumCoverBinding albumCover4Tmp = albumCover4 == null ? null : IncludeHomeLoadingAlbumCoverBinding.bind(albumCover4);
                    View albumCover5 = ViewBindings.findChildViewById(rootView, AlbumIds.albumCover5);
                    IncludeHomeLoadingAlbumCoverBinding albumCover5Tmp = albumCover5 == null ? null : IncludeHomeLoadingAlbumCoverBinding.bind(albumCover5);
                    id = AlbumIds.itemTitle;
                    View title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        IncludeCommonItemTitleBinding titleBarTmp = IncludeCommonItemTitleBinding.bind(title);
                        // The root is cast to ConstraintLayout, so a root of another type fails
                        // with ClassCastException rather than the missing-view error.
                        return new ItemHomeLoadingAlbumsBinding((ConstraintLayout) rootView,
                                albumCover1Tmp, albumCover2Tmp, albumCover3Tmp, albumCover4Tmp,
                                albumCover5Tmp, titleBarTmp);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
