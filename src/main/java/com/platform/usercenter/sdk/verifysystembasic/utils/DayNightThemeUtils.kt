/*
 * Reports, from the current UI mode, whether the device is in light mode.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.content.Context
import android.content.res.Configuration

object DayNightThemeUtils {

    fun getDarkLightStatus(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val mResources = context.resources
        val config = mResources.configuration
        // The infix and binds tighter than ==, so only the night bits are compared. An undefined
        // night mode gives false.
        return Configuration.UI_MODE_NIGHT_NO == config.uiMode and Configuration.UI_MODE_NIGHT_MASK
    }
}
