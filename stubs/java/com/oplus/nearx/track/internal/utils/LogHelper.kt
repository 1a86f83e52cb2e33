// Stand-in for the phone maker's track SDK (com.oplus.nearx.track): the SDK's logger, writing to
// the Android log.
package com.oplus.nearx.track.internal.utils

import android.util.Log

object LogHelper {
    class TrackLogger internal constructor() {
        @JvmOverloads
        fun debug(tag: String, message: String, throwable: Throwable? = null) {
            Log.d(tag, message, throwable)
        }

        @JvmOverloads
        fun info(tag: String, message: String, throwable: Throwable? = null) {
            Log.i(tag, message, throwable)
        }

        @JvmOverloads
        fun warn(tag: String, message: String, throwable: Throwable? = null) {
            Log.w(tag, message, throwable)
        }

        @JvmOverloads
        fun error(tag: String, message: String, throwable: Throwable? = null) {
            Log.e(tag, message, throwable)
        }
    }

    private val logger = TrackLogger()

    @JvmStatic
    fun getLogger(): TrackLogger = logger
}
