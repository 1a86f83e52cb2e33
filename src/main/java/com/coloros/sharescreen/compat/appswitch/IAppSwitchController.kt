/*
 * Contract for app-switch controllers; the default bodies only store or clear the listener and
 * leave registration empty.
 */
package com.coloros.sharescreen.compat.appswitch

/**
 * AppSwitch监听，由内部监听后回调给上层
 *
 */
interface IAppSwitchController {
    var listener: AppSwitchListener?

    fun register() {}

    fun unregister() {}

    fun addListener(listener: AppSwitchListener) {
        this.listener = listener
    }

    fun removeListener() {
        this.listener = null
    }
}
