/*
 * Holds one process-wide boolean flag, which stays false until setEnabled overwrites it.
 */
package com.coloros.sharescreen.common.utils

object RuntimeSwitch {
    private var enabled: Boolean = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
