/*
 * Stores the app context in a companion field and tracks the night bits of the UI mode, so a
 * day/night switch releases BravoNiaDialogHelper and has ControlStateManager refresh its dialogs.
 * onAttachContext must run before onConfigurationChanged, which reads the lateinit appContext.
 */
package com.coloros.sharescreen.sharing

import android.content.Context
import android.content.res.Configuration
import com.coloros.sharescreen.common.base.IApplicationConfig
import com.coloros.sharescreen.sharing.view.ControlStateManager
import bravonia.BravoNiaDialogHelper

class SharingApplication : IApplicationConfig {

    private var nightMode = 0

    companion object {
        lateinit var appContext: Context
    }

    override fun onAttachContext(context: Context) {
        appContext = context
        val resources = context.resources
        val configuration = resources.configuration
        // Masking uiMode keeps only the night bits, so changes to the other uiMode bits are not
        // counted as a switch.
        nightMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val inNightMode = newConfig.run {
            this.uiMode and Configuration.UI_MODE_NIGHT_MASK
        }
        if (inNightMode != nightMode) {
            BravoNiaDialogHelper.release()
            ControlStateManager.refreshDialogs(appContext)
        }
        nightMode = inNightMode
    }

    override fun onSettingChanged(setting: Int) {
        super.onSettingChanged(setting)
    }

}
