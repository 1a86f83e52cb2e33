package com.coloros.melrelio.album;

/**
 * Plural ids of the album screens (stands for R).
 */
public final class PluralsRes {
    public static final int selectedCount = R.plurals.album_selected_count;
    public static final int uploadPlural = R.plurals.album_upload_success;

    private PluralsRes() {
    }
}
