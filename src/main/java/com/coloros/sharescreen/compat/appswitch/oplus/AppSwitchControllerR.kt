/*
 * Registers an OplusAppSwitchManager observer for this app's package and relays app enter and exit
 * events to the current listener. A single observer instance is created with the object and reused
 * by every register and unregister call. The observer keeps its own listener reference, which is
 * filled from this controller's listener only inside register(), so a listener must be added
 * before register() to receive callbacks. Failures in either call are caught and logged.
 */
package com.coloros.sharescreen.compat.appswitch.oplus

import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.compat.appswitch.AppSwitchListener
import com.coloros.sharescreen.compat.appswitch.IAppSwitchController
import com.oplus.app.OplusAppEnterInfo
import com.oplus.app.OplusAppExitInfo
import com.oplus.app.OplusAppSwitchConfig
import com.oplus.app.OplusAppSwitchManager

/**
 * Android R版本通过接口进行处理
 *
 */
class AppSwitchControllerR : IAppSwitchController {
    private val TAG = "AppSwitchControllerR"
    override var listener: AppSwitchListener? = null
    /**
     * Created while listener is still null, so internalListener starts out empty.
     */
    private var appSwitchObserver: LocalOnAppSwitchObserver = LocalOnAppSwitchObserver(listener)

    override fun register() {
        try {
            //注册应用切换配置
            val manager = OplusAppSwitchManager.getInstance()
            val appConfig = OplusAppSwitchConfig()
            val packages = listOf(BaseApplication.getAppContext().packageName)
            appConfig.addAppConfig(2, packages)
            // 观察者创建时监听尚未设置，注册前同步当前监听
            appSwitchObserver.internalListener = listener
            val ret = manager.registerAppSwitchObserver(
                BaseApplication.getAppContext(),
                appSwitchObserver,
                appConfig
            )
            LogUtils.logDebug(TAG, "register() ret=$ret")
        } catch (e: Exception) {
            LogUtils.logError(TAG, "register error $e")
        }
    }

    override fun unregister() {
        try {
            // Runs even if register() was never called; any exception is caught and logged.
            val manager = OplusAppSwitchManager.getInstance()
            val ret = manager.unregisterAppSwitchObserver(
                BaseApplication.getAppContext(),
                appSwitchObserver
            )
            LogUtils.logDebug(TAG, "unregister() ret=$ret")
        } catch (e: Exception) {
            LogUtils.logError(TAG, "unRegisterInputEvent() error $e")
        }
    }

    override fun addListener(listener: AppSwitchListener) {
        this.listener = listener
    }

    override fun removeListener() {
        // Clears only this controller's field; the observer keeps its own reference until the next
        // register().
        this.listener = null
    }

    /**
     *
     * 监听app切换事件的观察者
     *
     */
    private class LocalOnAppSwitchObserver(
        var internalListener: AppSwitchListener?
    ) :
        OplusAppSwitchManager.OnAppSwitchObserver {
        /**
         * Activity-level callbacks are ignored; only whole-app enter and exit are forwarded.
         */
        override fun onActivityEnter(info: OplusAppEnterInfo?) {
            //do nothing
        }

        override fun onAppEnter(info: OplusAppEnterInfo?) {
            internalListener?.onSelfAppEnter()
        }

        override fun onActivityExit(info: OplusAppExitInfo?) {
            //do nothing
        }

        override fun onAppExit(info: OplusAppExitInfo?) {
            internalListener?.onSelfAppExit()
        }
    }
}
