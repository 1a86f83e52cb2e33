package com.coloros.melrelio.common.utils

import android.app.Activity
import com.coloros.melrelio.common.log.AppLog

/**
 * Called by a page right before it finishes on back (album part; it stood nowhere). It records
 * which page is left; nothing else is known of it.
 */
object PageExitUtil {
    @JvmStatic
    fun onExit(activity: Activity) {
        AppLog.i("PageExitUtil", "exit ${activity.javaClass.simpleName}")
    }
}
