/*
 * Enumerates two property slots: OS version at 0 and region at 1.
 */
package com.coloros.sharescreen.common.utils

enum class PropIndex(index: Int) {
    OS_VERSION(0),
    REGION(1)
}
