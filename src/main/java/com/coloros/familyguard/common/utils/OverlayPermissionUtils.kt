/*
 * Reports whether the app may draw overlay windows through Settings.canDrawOverlays, and keeps an
 * overlay request counter in PrefManager under one key, with 5 passed as the default value.
 */
package com.coloros.familyguard.common.utils

import android.content.Context
import android.provider.Settings
import pref.PrefManager

/**
 * 校验手机是否具有“悬浮窗”权限的工具类
 *
 */
object OverlayPermissionUtils {

    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context)

    @JvmStatic
    fun getOverlayRequestCount(): Int = PrefManager.getInstance()
        .getValue("overlay_permission_request_count", 5)

    @JvmStatic
    fun setOverlayRequestCount(count: Int) = PrefManager.getInstance()
        .setValue("overlay_permission_request_count", count)
}
