/*
 * Content URIs for the WellBeingProvider: one base URI whose authority is picked by an OS version
 * check, plus one URI per table path appended to it. All are static finals, so the authority is
 * decided once when the class initializes and does not change afterwards.
 */
package com.coloros.timemanagement.util;

import android.net.Uri;

import com.coloros.melrelio.common.utils.OsUtils;

/**
 *  {@link Uri} consts for WellBeingProvider.
 */
public class WellBeingProviderUris {

    /**
     * Must stay declared before the URIs derived from it, since static fields initialize in source
     * order and a later position would leave it null when they read it.
     */
    public static final Uri baseUri = Uri.parse("content://" + getProviderAuthority());

    public static final Uri appSettingsUri = Uri.withAppendedPath(baseUri, "app_settings");

    public static final Uri appUseLimitSettingsUri = Uri.withAppendedPath(baseUri, "app_use_limit_settings");

    public static final Uri disabledTimeUri = Uri.withAppendedPath(baseUri, "disabled_time");

    public static final Uri disabledTimeWhiteListUri = Uri.withAppendedPath(baseUri, "disabled_time_white_list");

    public static final Uri uploadUsagePolicyUri = Uri.withAppendedPath(baseUri, "upload_usage_policy");

    public static String getProviderAuthority() {
        // Newer OS builds register the provider under a different authority, so this check decides
        // which provider every URI here reaches.
        if (OsUtils.INSTANCE.isAboveOs1130()) {
            return "com.oplus.WellBeingProvider";
        }
        return "com.coloros.WellBeingProvider";
    }
}
