/*
 * Application hooks for this module: keeps the attached context in a static field and forwards
 * setting changes to AppSwitchObserver.dispatchAction.
 */
package com.coloros.sharescreen.statemanager

import android.content.Context
import android.content.res.Configuration
import com.coloros.sharescreen.common.base.IApplicationConfig
import com.coloros.sharescreen.statemanager.observer.AppSwitchObserver

class StateManagerApplicationConfig : IApplicationConfig {
    override fun onAttachContext(context: Context) {
        sAppContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onSettingChanged(type: Int) {
        AppSwitchObserver.dispatchAction(type)
    }

    companion object {
        /**
         * Null until onAttachContext runs, so readers must handle null.
         */
        @JvmField
        var sAppContext: Context? = null
    }
}
