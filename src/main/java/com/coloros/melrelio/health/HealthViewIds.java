/*
 * Holds the view ids of the health screens as constants behind a private constructor, so each id
 * is named in one place.
 */
package com.coloros.melrelio.health;

import com.coloros.melrelio.R;

/**
 * View ids of the health screens (stand for R.id).
 */
public final class HealthViewIds {
    public static final int animationView = R.id.animation_view;
    public static final int authButton = R.id.auth_button;
    public static final int avatarImage = R.id.avatar_image;
    public static final int container = R.id.container;
    public static final int contentLayout = R.id.content_layout;
    public static final int descriptionText = R.id.description_text;
    public static final int detailText = R.id.detail_text;
    public static final int errorTipsCard = R.id.error_tips_card;
    /**
     * The five icon ids, firstIcon to fifthIcon, appear out of order because the fields are sorted
     * by name.
     */
    public static final int fifthIcon = R.id.fifth_icon;
    public static final int firstIcon = R.id.first_icon;
    public static final int flow = R.id.flow;
    public static final int footerLayout = R.id.footer_layout;
    public static final int fourthIcon = R.id.fourth_icon;
    public static final int healthCard = R.id.health_card;
    public static final int hintText = R.id.hint_text;
    public static final int iconImage = R.id.icon_image;
    public static final int labelText = R.id.label_text;
    public static final int leftImage = R.id.left_image;
    public static final int messageIconImage = R.id.message_icon_image;
    public static final int messageText = R.id.message_text;
    public static final int messageTimeText = R.id.message_time_text;
    public static final int nameText = R.id.name_text;
    public static final int recyclerView = R.id.recycler_view;
    public static final int secondIcon = R.id.second_icon;
    public static final int secondImage = R.id.second_image;
    public static final int secondLayout = R.id.second_layout;
    public static final int statusText = R.id.status_text;
    public static final int summaryText = R.id.summary_text;
    public static final int thirdIcon = R.id.third_icon;
    public static final int timeText = R.id.time_text;
    public static final int titleText = R.id.title_text;
    public static final int toolbar = R.id.toolbar;

    /**
     * These two follow the sorted block and are outside its order.
     */
    public static final int firstLayout = R.id.first_layout;
    public static final int messageTitleText = R.id.message_title_text;
    private HealthViewIds() {
    }
}
