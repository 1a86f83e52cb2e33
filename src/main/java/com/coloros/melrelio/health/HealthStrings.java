/*
 * Holds the health string ids as constants behind a private constructor, so code refers to them by
 * field name; several field names differ from their resource names.
 */
package com.coloros.melrelio.health;

import com.coloros.melrelio.R;

/**
 * String resources of the health screens (stand for R.string).
 */
public final class HealthStrings {
    /**
     * BloodOxygenSaturationInfoBean uses bloodOxygen as its name. Its getContent formats
     * bloodOxygenValue with the reading and strips the reading and spaces to get the unit, and
     * uses healthPlaceholder2 when there is no reading.
     */
    public static final int bloodOxygen = R.string.blood_oxygen;
    public static final int bloodOxygenValue = R.string.blood_oxygen_value;
    /**
     * Five capacity names, one per suffix 1, 2, 4, 8 and 16, listed in text order rather than
     * numeric order.
     */
    public static final int capacityBit16Name = R.string.capacity_bit16_name;
    public static final int capacityBit1Name = R.string.capacity_bit1_name;
    public static final int capacityBit2Name = R.string.capacity_bit2_name;
    public static final int capacityBit4Name = R.string.capacity_bit4_name;
    public static final int capacityBit8Name = R.string.capacity_bit8_name;
    public static final int dailyActivity = R.string.daily_activity;
    public static final int extraData = R.string.extra_data;
    public static final int fallTimeNotice = R.string.fall_time_notice;
    public static final int guard_error_tips_health = R.string.guard_error_tips_health;
    /**
     * The field is health but the resource is health_title; likewise, placeholder maps to
     * health_placeholder further down.
     */
    public static final int health = R.string.health_title;
    public static final int healthLocation = R.string.health_location;
    public static final int healthPlaceholder2 = R.string.health_placeholder2;
    public static final int healthPlaceholder5 = R.string.health_placeholder5;
    /**
     * The sleep value has separate hour and minute unit strings.
     */
    public static final int healthSleepHourUnit = R.string.health_sleep_hour_unit;
    public static final int healthSleepMinuteUnit = R.string.health_sleep_minute_unit;
    public static final int healthSleepName = R.string.health_sleep_name;
    public static final int healthStepName = R.string.health_step_name;
    public static final int healthStepValue = R.string.health_step_value;
    public static final int heartRate = R.string.heart_rate;
    public static final int heartRateName = R.string.heart_rate_name;
    public static final int heartRateRange = R.string.heart_rate_range;
    public static final int heartRateRangeFormat = R.string.heart_rate_range_format;
    public static final int heartRateValueWithUnit = R.string.heart_rate_value_with_unit;
    public static final int memberExitedMessage = R.string.member_exited_message;
    /**
     * These keep the resource's snake_case names, unlike most fields here.
     */
    public static final int member_detail_health_capacity_blood_oxygen = R.string.member_detail_health_capacity_blood_oxygen;
    public static final int member_detail_health_capacity_heart = R.string.member_detail_health_capacity_heart;
    public static final int member_detail_health_capacity_running_distance = R.string.member_detail_health_capacity_running_distance;
    public static final int member_detail_health_capacity_sleep = R.string.member_detail_health_capacity_sleep;
    public static final int member_detail_health_capacity_step = R.string.member_detail_health_capacity_step;
    public static final int member_detail_health_token_expired = R.string.member_detail_health_token_expired;
    public static final int member_detail_health_uninstall = R.string.member_detail_health_uninstall;
    public static final int metersFrom = R.string.meters_from;
    public static final int noPermissionMessage = R.string.no_permission_message;
    public static final int placeholder = R.string.health_placeholder;
    public static final int pressure = R.string.pressure;
    public static final int shareItem1 = R.string.share_item1;
    public static final int shareItem2 = R.string.share_item2;
    public static final int shareItem3 = R.string.share_item3;
    public static final int shareItem4 = R.string.share_item4;
    public static final int shareItem5 = R.string.share_item5;
    public static final int shareItem6 = R.string.share_item6;
    public static final int sleepData = R.string.sleep_data;
    public static final int tumbleReminderText = R.string.tumble_reminder_text;
    public static final int tumbleReminderTitle = R.string.tumble_reminder_title;

    private HealthStrings() {
    }
}
