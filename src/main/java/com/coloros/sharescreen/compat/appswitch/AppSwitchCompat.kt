/*
 * Selects one brand- and version-specific app-switch controller when the object is first used,
 * then forwards registration and listener calls to it. When the brand check fails no controller
 * exists, so every forwarded call does nothing. Callers use register(listener), which hands the
 * listener over before registering, and later call unregister().
 */
package com.coloros.sharescreen.compat.appswitch

import app.compat.BrandManager
import app.sysversion.AndroidVersion
import com.coloros.sharescreen.compat.appswitch.oplus.AppSwitchControllerP
import com.coloros.sharescreen.compat.appswitch.oplus.AppSwitchControllerR

/**
 * 检测App切换事件
 *
 */
object AppSwitchCompat : IAppSwitchController {
    private val iAppSwitchController: IAppSwitchController? =
        if (BrandManager.isBrandMatch()) {
            if (AndroidVersion.isAtLeastAndroid11()) {
                AppSwitchControllerR()
            } else {
                AppSwitchControllerP()
            }
        } else {
            null
        }

    override var listener: AppSwitchListener? = null

    override fun register() {
        iAppSwitchController?.register()
    }

    override fun unregister() {
        iAppSwitchController?.removeListener()
        iAppSwitchController?.unregister()
    }

    /**
     * The listener has to reach the controller first, because the R controller copies it into its
     * observer only during register().
     */
    fun register(appSwitchListener: AppSwitchListener) {
        iAppSwitchController?.addListener(appSwitchListener)
        register()
    }

    override fun addListener(listener: AppSwitchListener) {
        this.listener = listener
        iAppSwitchController?.addListener(listener)
    }

    override fun removeListener() {
        this.listener = null
    }
}
