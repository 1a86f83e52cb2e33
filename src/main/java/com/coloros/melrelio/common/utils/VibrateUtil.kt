/*
 * Runs a repeating vibration on the application context's Vibrator until cancelVibrate is called.
 * The pattern is 0 ms off, 500 ms on, 1500 ms off and 0 ms on. Repeat index 0 restarts the pattern
 * from the beginning each time.
 */
package com.coloros.melrelio.common.utils

import android.content.Context
import android.os.Vibrator
import com.coloros.melrelio.common.log.AppLog

class VibrateUtil(context: Context) {
    private val vibratePattern: LongArray = longArrayOf(0, 500, 1500, 0)

    private var vibrator: Vibrator? = null

    init {
        vibrator = context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    fun cancelVibrate() {
        if (vibrator != null) {
            AppLog.i(TAG, "cancelVibrate")
            vibrator!!.cancel()
        }
    }

    fun vibrate() {
        AppLog.i(TAG, "vibrate")
        // The repeat index 0 makes this vibration loop with no end of its own; only cancelVibrate
        // stops it.
        vibrator?.vibrate(vibratePattern, 0)
    }

    companion object {
        private const val TAG: String = "VibrateUtil"
    }
}
