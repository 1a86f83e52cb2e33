/*
 * Runs a callback once after a delay, one minute by default, using a new java.util.Timer for each
 * call. The returned Timer lets the caller cancel the task before it fires.
 */
package com.coloros.sharescreen.common.utils

import app.callback.NoArgFunction
import java.util.Timer
import java.util.TimerTask

object TimerUtil {

    fun scheduleOneMinuteTimer(callback: NoArgFunction<Unit>?): Timer {
        return scheduleTimer(60 * 1000L, callback)
    }

    fun scheduleTimer(delay: Long, callback: NoArgFunction<Unit>?): Timer {
        LogUtils.debug(TAG, "createTimerAndStart()")
        val timer = Timer()
        val timerTask = TimerCallbackTask(callback)
        timer.schedule(timerTask, delay)
        return timer
    }

    private const val TAG: String = "TimerUtil"

    class TimerCallbackTask(private val callback: NoArgFunction<Unit>?) : TimerTask() {
        override fun run() {
            LogUtils.debug(TAG, "timer finish")
            // This runs on the Timer's background thread, not the main thread, and a null callback
            // only logs.
            callback?.invoke()
        }
    }
}
