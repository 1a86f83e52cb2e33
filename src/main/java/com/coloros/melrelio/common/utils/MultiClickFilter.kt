/*
 * Rejects clicks that arrive within 500 ms of the last accepted one, using a single timestamp
 * shared by all callers.
 */
package com.coloros.melrelio.common.utils

import android.os.SystemClock
import com.coloros.melrelio.common.log.AppLog

object MultiClickFilter {
    private val clickTimes: HashMap<Int?, Long?> = HashMap<Int?, Long?>()
    private var lastClickTime: Long = 0
    private val clickHistory: MutableList<Int?> = ArrayList<Int?>()

    private const val MAGIC_ID: Int = 3392903

    fun isEffectiveClick(): Boolean {
        val result = !isRapidClick(500)
        AppLog.d("MultiClickFilter", "isEffectiveClick = $result")
        return result
    }

    fun isRapidClick(intervalMillis: Long): Boolean {
        // The mark only moves on an accepted click: after one accepted at 1000, a click at 1400 is
        // rapid, while one at 1501 is accepted and becomes the new mark.
        return if ((SystemClock.uptimeMillis() - lastClickTime) <= intervalMillis) {
            true
        } else {
            lastClickTime = SystemClock.uptimeMillis()
            false
        }
    }

}
