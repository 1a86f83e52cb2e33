/*
 * Records each uncaught exception with SystemLimitManager when it reports support, then hands the
 * exception to the previous handler or, if there is none, kills the process.
 */
package com.coloros.melrelio.dalnonex

import android.content.Context
import android.os.Process
import com.coloros.melrelio.common.log.AppLog

class CrashExceptionHandler(private val context: Context, private val limit: Int,
                            private val defaultHandler: Thread.UncaughtExceptionHandler?)
    : Thread.UncaughtExceptionHandler {
    companion object {
        private const val TAG = "CrashExceptionHandler"
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        AppLog.e(TAG, "uncaughtException other crash, $e")
        // A failure in the crash bookkeeping is logged and swallowed, so the original exception
        // still reaches the delegation below.
        try {
            if (SystemLimitManager.isSupported()) {
                // limit is passed on unchanged for every crash.
                SystemLimitManager.enterCrash(context, limit)
            }
        } catch (selfCrash: Throwable) {
            AppLog.e(TAG, "uncaughtException self crash:$selfCrash")
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e)
        } else {
            // No previous handler to delegate to, so end the process here
            AppLog.i(TAG, "kill process")
            Process.killProcess(Process.myPid())
        }
    }
}
