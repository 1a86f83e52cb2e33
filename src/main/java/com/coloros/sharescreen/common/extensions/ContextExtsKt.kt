/*
 * Starts an activity; if startActivity throws, logs the message under the tag instead of
 * propagating it.
 */
package com.coloros.sharescreen.common.extensions

import android.content.Context
import android.content.Intent
import com.coloros.sharescreen.common.utils.LogUtils

internal fun Context.startActivitySafely(tag: String, intent: Intent) {
    try {
        startActivity(intent)
    } catch (ex: Exception) {
        LogUtils.logMessage(tag, "error: ${ex.message}")
    }
}
