package log

import android.util.Log

/**
 * The questionnaire module's logger: every level goes to logcat under the caller's tag; the
 * tagless calls log under the module tag.
 */
object AppLogger {
    private const val DEFAULT_TAG = "Questionnaire"

    /** The lowest level written to logcat. */
    @JvmField
    var logLevel: Int = Log.DEBUG

    @JvmStatic
    fun d(tag: String, message: String?) = write(Log.DEBUG, tag, message)

    @JvmStatic
    fun debug(tag: String, message: String?) = write(Log.DEBUG, tag, message)

    @JvmStatic
    fun i(tag: String, message: String?) = write(Log.INFO, tag, message)

    @JvmStatic
    fun info(tag: String, message: String?) = write(Log.INFO, tag, message)

    @JvmStatic
    fun w(tag: String, message: String?) = write(Log.WARN, tag, message)

    @JvmStatic
    fun warn(tag: String, message: String?) = write(Log.WARN, tag, message)

    @JvmStatic
    fun e(tag: String, message: String?) = write(Log.ERROR, tag, message)

    @JvmStatic
    fun error(tag: String, message: String?) = write(Log.ERROR, tag, message)

    @JvmStatic
    fun log(tag: String, message: String?) = write(Log.DEBUG, tag, message)

    @JvmStatic
    fun logDebugMessage(message: String?) = write(Log.DEBUG, DEFAULT_TAG, message)

    private fun write(level: Int, tag: String, message: String?) {
        if (level >= logLevel) {
            Log.println(level, tag, message ?: "null")
        }
    }
}
