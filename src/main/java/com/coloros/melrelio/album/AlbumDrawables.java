package com.coloros.melrelio.album;

/**
 * Drawable and animation ids of the album screens (stands for R).
 */
public final class AlbumDrawables {
    public static final int ic_delete_enabled = R.drawable.album_ic_delete_enabled;
    public static final int ic_delete_disabled = R.drawable.album_ic_delete_disabled;
    public static final int lightAnimation = R.raw.album_loading;
    public static final int nightAnimation = R.raw.album_loading_night;

    private AlbumDrawables() {
    }
}
