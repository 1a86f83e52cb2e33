/*
 * Writes SDK messages to the Android log at the four levels debug, info, warn and error. Each one
 * puts the shared prefix before the caller's tag and passes the message and the optional throwable
 * straight through.
 */
package app.sdk.util

import android.util.Log

/**
 * The SDK's log, every line under the tag prefix "ShareScreenSDK_".
 */
object SdkLog {
    /**
     * This is joined in front of every caller tag, so all SDK lines can be filtered by one tag
     * prefix.
     */
    private const val PREFIX = "ShareScreenSDK_"

    @JvmStatic
    fun debug(tag: String, content: String, e: Throwable? = null) {
        Log.d(PREFIX + tag, content, e)
    }

    @JvmStatic
    fun info(tag: String, content: String, e: Throwable? = null) {
        Log.i(PREFIX + tag, content, e)
    }

    @JvmStatic
    fun warn(tag: String, content: String, e: Throwable? = null) {
        Log.w(PREFIX + tag, content, e)
    }

    @JvmStatic
    fun error(tag: String, content: String, e: Throwable? = null) {
        Log.e(PREFIX + tag, content, e)
    }
}
