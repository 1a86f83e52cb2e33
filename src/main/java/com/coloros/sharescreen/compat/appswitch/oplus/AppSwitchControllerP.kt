/*
 * Registers an observer with ColorAppSwitchManager for this app's package and turns app enter and
 * exit events into listener callbacks. Before any manager call it checks by class lookup that the
 * manager class exists, so on devices without it register() and unregister() only log. The
 * observer built during register() is kept so unregister() can hand the same instance back. The
 * listener is read when each callback fires, so addListener works whether it is called before or
 * after register().
 */
package com.coloros.sharescreen.compat.appswitch.oplus

import com.calvofen.app.ColorAppEnterInfo
import com.calvofen.app.ColorAppExitInfo
import com.calvofen.app.ColorAppSwitchConfig
import com.calvofen.app.ColorAppSwitchManager
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.compat.appswitch.AppSwitchListener
import com.coloros.sharescreen.compat.appswitch.IAppSwitchController

/**
 * Andorid P版本通过反射方式对registerAppSwitchObserver()接口的处理
 *
 */
class AppSwitchControllerP : IAppSwitchController {
    private val TAG = "AppSwitchControllerP"

    override var listener: AppSwitchListener? = null

    /**
     * Holds the observer made by initObserver(); it stays null until register() reaches the
     * registration call, and unregister() returns early while it is null.
     */
    private var appSwitchObserver: Any? = null

    private fun initObserver(): ColorAppSwitchManager.OnAppSwitchObserver {
        val observer = object : ColorAppSwitchManager.OnAppSwitchObserver {
            // Activity-level events are ignored; only whole-app enter and exit reach the listener.
            override fun onAppEnter(info: ColorAppEnterInfo?) {
                listener?.onSelfAppEnter()
            }

            override fun onActivityEnter(info: ColorAppEnterInfo?) {
                //do nothing
            }

            override fun onActivityExit(info: ColorAppExitInfo?) {
                //do nothing
            }

            override fun onAppExit(info: ColorAppExitInfo?) {
                listener?.onSelfAppExit()
            }
        }
        appSwitchObserver = observer
        return observer
    }

    private fun isSupport(): Boolean {
        var isSupport = false
        try {
            // Only the lookup matters: a missing class throws and leaves support false.
            Class.forName("com.calvofen.app.ColorAppSwitchManager")
            isSupport = true
        } catch (e: Exception) {
            LogUtils.logError(TAG, "isSupport() error $e")
        }
        LogUtils.logInfo(TAG, "isSupport() = $isSupport")
        return isSupport
    }

    override fun register() {
        try {
            if (!isSupport()) {
                return
            }
            val manager = ColorAppSwitchManager.getInstance()
            val appConfig = ColorAppSwitchConfig()
            // The package list holds just this application's own package name.
            val packages = listOf(BaseApplication.getAppContext().packageName)
            appConfig.addAppConfig(2, packages)
            val ret = manager.registerAppSwitchObserver(
                BaseApplication.getAppContext(), initObserver(), appConfig
            )
            LogUtils.logDebug(TAG, "register() ret=${ret}")
        } catch (e: Exception) {
            LogUtils.logError(TAG, "register() error $e")
        }
    }

    override fun unregister() {
        try {
            if (!isSupport() || appSwitchObserver == null) {
                return
            }
            val manager = ColorAppSwitchManager.getInstance()
            val ret = manager.unregisterAppSwitchObserver(BaseApplication.getAppContext(),
                appSwitchObserver as ColorAppSwitchManager.OnAppSwitchObserver
            )
            LogUtils.logDebug(TAG, "unregister() ret=${ret}")
        } catch (e: Exception) {
            LogUtils.logError(TAG, "unregister() error $e")
        }
    }

    override fun addListener(listener: AppSwitchListener) {
        this.listener = listener
    }

    override fun removeListener() {
        this.listener = null
    }
}
