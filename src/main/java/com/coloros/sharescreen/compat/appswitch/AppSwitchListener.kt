/*
 * Callbacks for this app entering or leaving; both default to doing nothing.
 */
package com.coloros.sharescreen.compat.appswitch

/**
 * AppSwitch回调监听
 *
 */
interface AppSwitchListener {
    fun onSelfAppEnter() {}

    fun onSelfAppExit() {}
}
