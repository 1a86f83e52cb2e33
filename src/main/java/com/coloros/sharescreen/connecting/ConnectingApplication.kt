/*
 * Keeps the application context and the last seen night-mode bits for the connecting module. When
 * a configuration change flips night mode, it asks RoleSwitchDialogUtil to restore its dialog.
 * onAttachContext must run before onConfigurationChanged, because appContext is lateinit.
 */
package com.coloros.sharescreen.connecting

import android.content.Context
import android.content.res.Configuration
import com.coloros.sharescreen.common.base.IApplicationConfig
import com.coloros.sharescreen.connecting.roleswitch.RoleSwitchDialogUtil

class ConnectingApplication : IApplicationConfig {

    companion object {
        private var nightMode = Configuration.UI_MODE_NIGHT_UNDEFINED
        lateinit var appContext: Context
    }

    override fun onAttachContext(context: Context) {
        appContext = context
        nightMode = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Masking with UI_MODE_NIGHT_MASK keeps only the night bits, so changes to other uiMode
        // bits do not trigger a dialog restore.
        val currentNightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (currentNightMode != nightMode) {
            RoleSwitchDialogUtil.restoreDialog(appContext)
        }
        nightMode = currentNightMode
    }

    override fun onSettingChanged(type: Int) {
        super.onSettingChanged(type)
    }

}
