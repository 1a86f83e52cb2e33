/*
 * Maps the album screens' layout resources, for activities, a fragment, list rows and top tips, to
 * int constants that callers use in place of R.layout.
 */
package com.coloros.melrelio.album;

import com.coloros.melrelio.R;

/**
 * Resource holder: the album screens' layouts, pointing at the app's R. ALBUM, EMPTY and LOADING are the
 * home album strip's view types, each the layout of its row.
 */
public final class AlbumLayoutIds {
    /**
     * Private so the holder is never instantiated.
     */
    private AlbumLayoutIds() {
    }

    /**
     * ALBUM and item_home_albums hold the same R.layout value, as do EMPTY and
     * item_home_empty_album, and LOADING and itemHomeLoadingAlbums. Because these view types are
     * layout ids, two types stay distinct only while they point at different layouts.
     */
    public static final int ALBUM = R.layout.item_home_albums;
    public static final int EMPTY = R.layout.item_home_empty_album;
    public static final int LOADING = R.layout.item_home_loading_albums;
    public static final int activityAlbumList = R.layout.activity_album_list;
    public static final int activityImageList = R.layout.activity_image_list;
    public static final int activityImagePicker = R.layout.activity_image_picker;
    public static final int activityImgBrowser = R.layout.activity_img_browser;
    public static final int fragmentImgBrowser = R.layout.fragment_img_browser;
    public static final int itemHomeLoadingAlbums = R.layout.item_home_loading_albums;
    public static final int itemImageListItem = R.layout.item_image_list_item;
    public static final int itemImagePickerAlbum = R.layout.item_image_picker_album;
    /**
     * The field name follows the layout file name letter for letter, so renaming the file means
     * renaming this field too.
     */
    public static final int itemImagePikcer = R.layout.item_image_pikcer;
    public static final int itemTopTipFailSome = R.layout.item_top_tip_fail_some;
    public static final int itemTopTipNoNetwork = R.layout.item_top_tip_no_network;
    public static final int itemTopTipPause = R.layout.item_top_tip_pause;
    public static final int itemTopTipUploadSuccess = R.layout.item_top_tip_upload_success;
    public static final int item_album_list = R.layout.item_album_list;
    public static final int item_album_owner_des = R.layout.item_album_owner_des;
    public static final int item_date_image_list = R.layout.item_date_image_list;
    public static final int item_empty_image_list = R.layout.item_empty_image_list;
    public static final int item_home_albums = R.layout.item_home_albums;
    public static final int item_home_empty_album = R.layout.item_home_empty_album;
}
