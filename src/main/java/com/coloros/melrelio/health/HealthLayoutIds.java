/*
 * Holds the layout ids of the health screens as constants behind a private constructor;
 * item_health_small_card keeps the resource's snake_case name, while the others use camelCase.
 */
package com.coloros.melrelio.health;

import com.coloros.melrelio.R;

/**
 * Layout resources of the health screens (stand for R.layout).
 */
public final class HealthLayoutIds {
    public static final int activityHealthAuth = R.layout.activity_health_auth;
    public static final int fragmentTumbleReminder = R.layout.fragment_tumble_reminder;
    public static final int healthAlertPanel = R.layout.health_alert_panel;
    public static final int listitemAlertMessage = R.layout.listitem_alert_message;
    public static final int memberDetailHealthRecyclerview = R.layout.member_detail_health_recyclerview;

    public static final int item_health_small_card = R.layout.item_health_small_card;

    private HealthLayoutIds() {
    }
}
