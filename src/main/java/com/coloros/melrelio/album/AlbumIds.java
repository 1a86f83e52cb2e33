/*
 * Maps each view or tag id the album screens look up to an int constant copied from the app's R.id
 * entry of the same name. The class holds no state and computes nothing. Callers read a field here
 * where they would otherwise read R.id, so an id dropped from the layouts shows up here as a build
 * error.
 */
package com.coloros.melrelio.album;

import com.coloros.melrelio.R;

/**
 * Resource holder: the view and tag ids of the album screens, pointing at the app's R.
 */
public final class AlbumIds {
    /**
     * The private constructor stops anyone from creating an instance; the class only serves as a
     * namespace for the constants below.
     */
    private AlbumIds() {
    }

    /**
     * Fields are kept in ASCII order of their names, so capitals sort before underscores and
     * underscores before lower case. That is why firstDivider comes before first_album and
     * itemTitle before item_title. A new id goes in at its place in that order.
     */
    public static final int action_button = R.id.action_button;
    /**
     * albumCover1 to albumCover5 are five separate ids, with no array or count of them here; code
     * that needs all five has to name each one.
     */
    public static final int albumCover1 = R.id.albumCover1;
    public static final int albumCover2 = R.id.albumCover2;
    public static final int albumCover3 = R.id.albumCover3;
    public static final int albumCover4 = R.id.albumCover4;
    public static final int albumCover5 = R.id.albumCover5;
    public static final int albumRecyclerView = R.id.albumRecyclerView;
    public static final int albumTag = R.id.albumTag;
    public static final int albumTitleText = R.id.albumTitleText;
    public static final int album_animation = R.id.album_animation;
    public static final int album_image = R.id.album_image;
    public static final int animation_container = R.id.animation_container;
    public static final int appBar = R.id.appBar;
    public static final int backButton = R.id.backButton;
    public static final int bottom_divider = R.id.bottom_divider;
    public static final int bounceLayout = R.id.bounceLayout;
    public static final int browserTitleText = R.id.browserTitleText;
    public static final int checkBox = R.id.checkBox;
    public static final int commonAppbar = R.id.commonAppbar;
    public static final int contentLayout = R.id.contentLayout;
    public static final int count = R.id.count;
    public static final int countText = R.id.countText;
    public static final int cover = R.id.cover;
    public static final int coverView = R.id.coverView;
    public static final int emptyText = R.id.emptyText;
    public static final int empty_animation = R.id.empty_animation;
    public static final int empty_content = R.id.empty_content;
    public static final int empty_description = R.id.empty_description;
    public static final int empty_first_hint = R.id.empty_first_hint;
    public static final int empty_second_hint = R.id.empty_second_hint;
    public static final int empty_title = R.id.empty_title;
    public static final int failDetailText = R.id.failDetailText;
    /**
     * Because first_album through fifth_album spell out their ordinals, the ordering scatters them
     * as fifth, first, fourth, second, third rather than keeping them in sequence.
     */
    public static final int fifth_album = R.id.fifth_album;
    public static final int firstDivider = R.id.firstDivider;
    public static final int first_album = R.id.first_album;
    /**
     * Only three frame ids and three placeholder ids exist here, against five album ids and five
     * cover ids.
     */
    public static final int first_frame = R.id.first_frame;
    public static final int first_placeholder = R.id.first_placeholder;
    public static final int floatingButton = R.id.floatingButton;
    public static final int folderNameText = R.id.folderNameText;
    public static final int fourth_album = R.id.fourth_album;
    public static final int gridRecyclerView = R.id.gridRecyclerView;
    public static final int homeId = R.id.homeId;
    public static final int imageLoadingView = R.id.imageLoadingView;
    public static final int imageOverlay = R.id.imageOverlay;
    public static final int imagePlaceholder = R.id.imagePlaceholder;
    public static final int imageTitleText = R.id.imageTitleText;
    public static final int imageView = R.id.imageView;
    public static final int indexText = R.id.indexText;
    public static final int infoText = R.id.infoText;
    /**
     * itemTitle and item_title are two distinct R.id entries whose names differ only in spelling.
     * Both compile, so use the one the layout in question actually declares.
     */
    public static final int itemTitle = R.id.itemTitle;
    public static final int item_title = R.id.item_title;
    public static final int listBottomView = R.id.listBottomView;
    public static final int listImage = R.id.listImage;
    public static final int listTitleText = R.id.listTitleText;
    public static final int loadingAnimation = R.id.loadingAnimation;
    public static final int nameText = R.id.nameText;
    public static final int noNetworkActionText = R.id.noNetworkActionText;
    public static final int noNetworkMessageText = R.id.noNetworkMessageText;
    public static final int pauseActionText = R.id.pauseActionText;
    public static final int pauseMessageText = R.id.pauseMessageText;
    public static final int pickerBottomView = R.id.pickerBottomView;
    public static final int pickerGroup = R.id.pickerGroup;
    public static final int pickerImage = R.id.pickerImage;
    public static final int pickerLoadingView = R.id.pickerLoadingView;
    public static final int placeholderView = R.id.placeholderView;
    public static final int radioButton = R.id.radioButton;
    public static final int recyclerView = R.id.recyclerView;
    public static final int secondDivider = R.id.secondDivider;
    public static final int second_album = R.id.second_album;
    public static final int second_frame = R.id.second_frame;
    public static final int second_placeholder = R.id.second_placeholder;
    public static final int subtitle = R.id.subtitle;
    public static final int third_album = R.id.third_album;
    public static final int third_frame = R.id.third_frame;
    public static final int third_placeholder = R.id.third_placeholder;
    /**
     * thumbPathTag, like albumTag, is an id resource, and View.setTag(int, Object) accepts only
     * resource ids as keys, so values from this holder can serve as tag keys.
     */
    public static final int thumbPathTag = R.id.thumbPathTag;
    public static final int thumbnail = R.id.thumbnail;
    public static final int tipContent = R.id.tipContent;
    public static final int tipIcon = R.id.tipIcon;
    public static final int tipTitle = R.id.tipTitle;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int top_divider = R.id.top_divider;
    public static final int uploadId = R.id.uploadId;
    public static final int viewPager = R.id.viewPager;
}
