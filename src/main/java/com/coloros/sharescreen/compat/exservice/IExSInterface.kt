/*
 * Contract for key and motion event services: the default bodies store or clear one listener of
 * each kind, and register() and unregister() do nothing unless overridden.
 */
package com.coloros.sharescreen.compat.exservice

/**
 * IExService接口
 */
interface IExSInterface {

    var onKeyListener: OnKeyListener?

    var onMotionEventListener: OnMotionEventListener?

    fun addKeyListener(listener: OnKeyListener) {
        onKeyListener = listener
    }

    fun addMotionEventListener(listener: OnMotionEventListener) {
        onMotionEventListener = listener
    }

    fun register() {}

    fun unregister() {}

    fun removeKeyListener() {
        onKeyListener = null
    }

    fun removeMotionEventListener() {
        onMotionEventListener = null
    }
}
