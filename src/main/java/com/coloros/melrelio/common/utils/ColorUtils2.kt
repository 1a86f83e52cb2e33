/*
 * Maps the device's dark-mode state to a color: white when DeviceUtils reports dark mode, black
 * otherwise.
 */
package com.coloros.melrelio.common.utils

import android.content.Context
import android.graphics.Color
import device.DeviceUtils

object ColorUtils2 {
    @JvmStatic
    fun getBackgroundColor(context: Context?): Int {
        return if (DeviceUtils.isDarkMode(context)) {
            Color.WHITE
        } else {
            Color.BLACK
        }
    }
}
