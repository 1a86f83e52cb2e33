/*
 * Exposes a private boolean flag, which starts false, as a read-only property.
 */
package com.coloros.melrelio.common.utils

object FlagHolder {

    private var enabled = false

    val isEnabled: Boolean
        get() = enabled
}
