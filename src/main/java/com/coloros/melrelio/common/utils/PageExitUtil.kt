package com.coloros.melrelio.common.utils

import android.app.Activity
import com.coloros.melrelio.common.log.AppLog

/**
 * Called by a page right before it finishes on back. It logs which page is left.
 */
object PageExitUtil {
    @JvmStatic
    fun onExit(activity: Activity) {
        AppLog.i("PageExitUtil", "exit ${activity.javaClass.simpleName}")
    }
}
