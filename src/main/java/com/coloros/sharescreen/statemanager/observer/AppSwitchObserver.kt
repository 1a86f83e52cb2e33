/*
 * Tracks whether this app is in the foreground and tells registered listeners once per entry and
 * once per exit. Two sources feed the same selfAppEntered flag: the AppSwitchCompat callback,
 * registered in startObserving, and calls to dispatchAction. Each notification flips the flag
 * before notifying, so a repeated enter or exit is dropped.
 */
package com.coloros.sharescreen.statemanager.observer

import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.DeviceUtils
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.compat.appswitch.AppSwitchCompat
import com.coloros.sharescreen.compat.appswitch.AppSwitchListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AppSwitchObserver : BaseActionObserver<AppSwitchListener>() {
    /**
     * Enter/exit latch that starts false, so an exit before any enter notifies nothing.
     */
    private var selfAppEntered : Boolean? = false

    private val appSwitchListener: AppSwitchListener = object : AppSwitchListener {
        override fun onSelfAppEnter() {
            LogUtils.logDebug(TAG, "onSelfAppEnter")
            // Unlike dispatchAction, this callback notifies even if the flag was already true.
            selfAppEntered = true
            notifyListeners { onSelfAppEnter() }
        }

        override fun onSelfAppExit() {
            GlobalScope.launch(Dispatchers.Main) {
                // Waits 500 ms on the main thread and drops the exit if the app is visible again
                // by then, so a brief switch away reports nothing.
                delay(500L)
                if (!BaseApplication.instance.isInBackground()) {
                    LogUtils.logDebug(TAG, "onAppExit return due to the app is visible")
                    return@launch
                }
                if (selfAppEntered == true) {
                    selfAppEntered = false
                    LogUtils.logDebug(TAG, "onSelfAppExit")
                    notifyListeners { onSelfAppExit() }
                }
            }
        }
    }

    fun dispatchAction(action: Int) {
        val isScreenLocked = DeviceUtils.isKeyguardLocked(BaseApplication.getAppContext())
        LogUtils.logDebug(TAG, "dispatchAction ${action}, $selfAppEntered, $isScreenLocked")

        when (action) {
            1 -> {
                if (selfAppEntered == false) {
                    selfAppEntered = true
                    notifyListeners { onSelfAppEnter() }
                }
            }
            // An exit is ignored while the keyguard is locked, and any action other than 1 or 0
            // does nothing.
            0 -> {
                if (selfAppEntered == true && !isScreenLocked) {
                    selfAppEntered = false
                    notifyListeners { onSelfAppExit() }
                }
            }
        }
    }

    override fun startObserving() {
        AppSwitchCompat.register(appSwitchListener)
    }

    override fun stopObserving() {
        AppSwitchCompat.unregister()
    }

    private const val TAG = "AppSwitchObserver"
}
