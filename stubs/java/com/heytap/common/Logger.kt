// Stand-in for the phone maker's network library logger (com.heytap.common.Logger): writes to the
// Android log.
package com.heytap.common

import android.util.Log

class Logger {
    fun d(tag: String, msg: String, throwable: Throwable? = null) {
        Log.d(tag, msg, throwable)
    }

    fun w(tag: String, msg: String, throwable: Throwable? = null) {
        Log.w(tag, msg, throwable)
    }

    fun e(tag: String, msg: String, throwable: Throwable? = null) {
        Log.e(tag, msg, throwable)
    }
}
