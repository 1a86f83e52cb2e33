package com.coloros.melrelio.common.extension

import com.coloros.melrelio.common.log.AppLog
import java.io.Closeable
import java.io.IOException

/**
 * Closing that never throws: a failure to close is logged and dropped.
 */
object CloseableExtensions {
    @JvmStatic
    fun closeSafely(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            AppLog.e("CloseableExtensions", "close failed: ${e.message}")
        }
    }
}
