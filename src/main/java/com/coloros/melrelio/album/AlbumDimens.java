package com.coloros.melrelio.album;

/**
 * Dimension ids of the album screens (stands for R).
 */
public final class AlbumDimens {
    public static final int thumbSize = R.dimen.album_picker_thumb_gap;
    public static final int image_item_gap = R.dimen.image_list_spacing_t;
    public static final int coverMinWidth = R.dimen.album_home_cover_min_width;
    public static final int coverSpacing = R.dimen.album_home_cover_spacing;

    private AlbumDimens() {
    }
}
