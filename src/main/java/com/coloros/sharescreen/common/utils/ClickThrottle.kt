/*
 * Throttles taps with one timestamp shared by both methods: a call is accepted and returns false
 * only when more than 1000 ms have passed since the last accepted call, and only an accepted call
 * moves the timestamp.
 */
package com.coloros.sharescreen.common.utils

import kotlin.math.abs

/**
 * 单双击处理类
 */
object ClickThrottle{
    private var lastClickTime:Long =0
    private var lastValue = 0

    // 1 秒内再次点击时返回 true
    fun isRapidClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val isRapid = abs(currentTime-lastClickTime) > 1000
        if (isRapid) {
            lastClickTime = currentTime
            return false
        } else {
            return true
        }
    }
    fun isRapidClickWithValue(currentValue:Int):Boolean{
        val currentTime = System.currentTimeMillis()
        // A value different from the previous one is always accepted and restarts the window, e.g.
        // values 1 then 2 within 100 ms both return false.
        if (lastValue != currentValue){
            lastValue = currentValue
            lastClickTime = currentTime
            return false
        }
        val isRapid = abs(currentTime-lastClickTime) > 1000
        if (isRapid) {
            lastClickTime = currentTime
            lastValue = currentValue
            return false
        } else {
            return true
        }
    }
}
