package com.coloros.melrelio.common.widget

import android.content.res.Configuration
import android.view.View

/**
 * Keeps the buttons of a bottom bar and lays them out again when the configuration (width,
 * orientation) changes.
 */
class ButtonLayoutHelper {
    private val buttons = mutableListOf<View>()

    fun addButton(button: View) {
        if (!buttons.contains(button)) {
            buttons.add(button)
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        buttons.forEach { it.requestLayout() }
    }

    fun release() {
        buttons.clear()
    }
}
