package com.coloros.familyguard.common.statistics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import stat.StatUtil;

/**
 * The older screens' statistics events, reported through the app's statistics (stat.StatUtil, module 2018201).
 */
public final class StatisticsUtil {

    private static final String MODULE_ID = "2018201";

    private StatisticsUtil() {
    }

    /** An event with no value. */
    public static void onEvent(Context context, String eventId) {
        StatUtil.reportCommon(context, MODULE_ID, eventId, new HashMap<>());
    }

    /** An event with a yes/no value (key_flag_int 1 or 0). */
    public static void onEventWithFlag(Context context, String eventId, boolean flag) {
        StatUtil.reportFlag(context, eventId, flag ? 1 : 0);
    }

    /** An event with a number (key_count). */
    public static void onEventWithValue(Context context, String eventId, int value) {
        StatUtil.reportKeyCount(context, eventId, value);
    }

    /** An event with a text value (key_value). */
    public static void onEventWithValue(Context context, String eventId, String value) {
        Map<String, String> map = new HashMap<>();
        map.put("key_value", value);
        StatUtil.reportCommon(context, MODULE_ID, eventId, map);
    }

    /** An event of a given module with its own values. */
    public static void onEventWithParams(Context context, String moduleId, String eventId, Map<String, String> params) {
        StatUtil.reportCommon(context, moduleId, eventId, params);
    }

    /** A time spent, in seconds (key_duration). */
    public static void recordDuration(Context context, String eventId, int seconds) {
        Map<String, String> map = new HashMap<>();
        map.put("key_duration", String.valueOf(seconds));
        StatUtil.reportCommon(context, MODULE_ID, eventId, map);
    }

    /** The delay request's detail screen was opened. */
    public static void reportDelayDetailEntry(Context context) {
        onEvent(context, "id_entry_delay_detail");
    }
}
