/*
 * Holds the application context and a list of configuration listeners for the float window module.
 * Each configuration change is applied to that context's resources before being passed to every
 * registered listener. onAttachContext must run first, because appContext is lateinit.
 */
package com.coloros.sharescreen.floatwindow

import android.content.Context
import android.content.res.Configuration
import com.coloros.sharescreen.common.base.ConfigurationListener
import com.coloros.sharescreen.common.base.IApplicationConfig
import com.coloros.sharescreen.common.utils.FoldStateUtil
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.floatwindow.floatwindow.FloatWindowManager

class FloatWindowApplication : IApplicationConfig {

    companion object {
        lateinit var appContext: Context
        /**
         * private set stops reassignment of the list, but its contents stay mutable; duplicates
         * are allowed, so a listener added twice is notified twice and one remove drops one entry.
         */
        var listeners: MutableList<ConfigurationListener> = ArrayList()
            private set

        fun addListener(listener: ConfigurationListener) {
            listeners.add(listener)
        }

        fun removeListener(listener: ConfigurationListener) {
            listeners.remove(listener)
        }
    }

    override fun onAttachContext(context: Context) {
        // Assigned before FloatWindowManager.prepare() and the fold-state observer registration
        // run.
        appContext = context
        FloatWindowManager.prepare()
        FoldStateUtil.registerObserver()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LogUtils.logDebug("FloatWindowApplication", "onConfigChange() $newConfig")
        // Only uiMode, density, font scale, orientation and locales are copied onto the context's
        // existing configuration; other fields keep their old values, and listeners are notified
        // after the copy, in registration order.
        appContext.resources?.configuration?.apply {
            uiMode = newConfig.uiMode
            densityDpi = newConfig.densityDpi
            fontScale = newConfig.fontScale
            orientation = newConfig.orientation
            locales = newConfig.locales
        }
        listeners.forEach { it.onConfigurationChanged(newConfig) }
    }

    override fun onSettingChanged(changeFlags: Int) {
        super.onSettingChanged(changeFlags)
    }
}
