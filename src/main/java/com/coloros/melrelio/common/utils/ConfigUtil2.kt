/*
 * Provides app-wide configuration checks. It loads two string-array whitelists from app resources
 * and caches them in this object's fields on the first call that has a non-null context. It also
 * offers pass-through checks for policy support and night mode, a right-to-left check based on the
 * default locale, and a check for whether the process runs as user 0. Nothing shown ever resets
 * the cached lists, so they keep their first loaded contents for the life of the process.
 */
package com.coloros.melrelio.common.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.annotation.RequiresApi
import com.coloros.melrelio.common.log.AppLog
import com.oplus.compat.os.UserHandleNative
import com.oplus.wrapper.os.UserHandle
import device.DeviceUtils
import res.AppArrays
import java.util.Locale

object ConfigUtil2 {
    private var appLimitWhiteList: List<String>? = null
    private var disableTimeWhiteList: List<String>? = null

    @JvmStatic
    fun getAppLimitWhiteList(context: Context?): List<String> {
        // A null context returns a new empty list and leaves the cache unset, so a later call with
        // a context still loads the resources.
        context ?: return arrayListOf()
        if (appLimitWhiteList == null) {
            val list = context.resources.getStringArray(AppArrays.appLimitWhiteList)
            appLimitWhiteList = ArrayList(listOf(*list))
        }
        return appLimitWhiteList ?: arrayListOf()
    }

    @JvmStatic
    fun getDisableTimeWhiteList(context: Context?): List<String> {
        context ?: return arrayListOf()
        if (disableTimeWhiteList == null) {
            val list = context.resources.getStringArray(AppArrays.disableTimeWhiteList)
            disableTimeWhiteList = ArrayList(listOf(*list))
        }
        return disableTimeWhiteList ?: arrayListOf()
    }

    @JvmStatic
    fun isSupportedByPolicy(context: Context?): Boolean {
        return DeviceUtils.isSupported(context)
    }

    @JvmStatic
    fun isRtl(): Boolean {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }

    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.R)
    fun isUserSystem(): Boolean {
        // Starts at 0, so if the user-id lookup below throws, the method still reports the system
        // user.
        var currentUser = 0
        runCatching {
            // The OS version decides which user-id API is used. Whichever one throws is caught and
            // logged below.
            currentUser = if (OsUtils.isAboveOs15()) {
                UserHandle.myUserId()
            } else {
                UserHandleNative.myUserId()
            }
        }.onFailure {
            AppLog.e("ConfigUtil", "call isUserSystem（）failed！$it ")
        }

        // user id 0 is the system user
        return currentUser == 0
    }

    @JvmStatic
    fun isNightMode(context: Context?): Boolean = DeviceUtils.isNightMode(context)
}
