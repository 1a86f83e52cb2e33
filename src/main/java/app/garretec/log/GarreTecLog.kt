/*
 * Wraps android.util.Log, prefixing every tag with TAG and filtering by level. With the level
 * fixed at 4, info, warn and error messages print and debug messages do not.
 */
package app.garretec.log

import android.util.Log

object GarreTecLog {

    private const val TAG = "GarreTec."
    private var level = 4

    @JvmStatic
    fun debug(tag: String, message: String) {
        if (level >= 5) {
            Log.d(TAG + tag, message)
        }
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        if (level >= 2) {
            Log.e(TAG + tag, message)
        }
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        if (level >= 4) {
            Log.i(TAG + tag, message)
        }
    }

    @JvmStatic
    fun logException(tag: String, method: String, e: Throwable) {
        // This line is logged at every level. At level 5 or above, the class and method of frame 2
        // of the exception's own stack trace are added when the trace has more than two frames.
        Log.e(TAG + tag, method + " e = " + e + " " + e.message + ", cause = " + e.cause)
        if (level >= 5) {
            val stackTraceElements = e.stackTrace
            if (stackTraceElements.size > 2) {
                val element = stackTraceElements[2]
                Log.e(
                    TAG + tag,
                    "call by " + element.className + " method = " + element.methodName
                )
            }
        }
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        if (level >= 3) {
            Log.w(TAG + tag, message)
        }
    }
}
