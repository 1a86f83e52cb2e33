package com.coloros.melrelio.album;

/**
 * Colour ids of the album screens (stands for R).
 */
public final class AlbumColors {
    public static final int browser_background = R.color.album_browser_background;
    public static final int delete_text_enabled = R.color.album_delete_text_enabled;
    public static final int delete_text_disabled = R.color.album_delete_text_disabled;

    private AlbumColors() {
    }
}
