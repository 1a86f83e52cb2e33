/*
 * Maps the system screen-on, screen-off and user-present broadcasts onto ScreenActionListener
 * callbacks, supplying BaseBroadcastObserver with the application context and a filter for exactly
 * those three actions.
 */
package com.coloros.sharescreen.statemanager.observer

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.coloros.sharescreen.common.base.BaseApplication

object ScreenActionObserver : BaseBroadcastObserver<ScreenActionObserver.ScreenActionListener>() {
    /**
     * Every callback has an empty default body, so a listener overrides only the events it needs.
     */
    interface ScreenActionListener {
        fun onReceiveScreenOn() {}
        fun onReceiveScreenOff() {}
        fun onReceiveUserPresent() {}
    }

    override fun getContext(): Context =
        BaseApplication.appContext

    override fun getIntentFilter(): IntentFilter =
        IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        }

    override fun onReceiveAction(action: String, data: Intent) {
        // Any other action is ignored without notifying.
        when (action) {
            Intent.ACTION_SCREEN_OFF -> notifyListeners { onReceiveScreenOff() }
            Intent.ACTION_SCREEN_ON -> notifyListeners { onReceiveScreenOn() }
            Intent.ACTION_USER_PRESENT -> notifyListeners { onReceiveUserPresent() }
        }
    }
}
