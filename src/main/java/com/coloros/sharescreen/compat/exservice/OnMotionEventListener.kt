/*
 * Callback that is handed a MotionEvent to dispatch.
 */
package com.coloros.sharescreen.compat.exservice

import android.view.MotionEvent

/**
 * IExService 触摸事件回调接口
 */
interface OnMotionEventListener {
    fun dispatchMotionEvent(event: MotionEvent)
}
