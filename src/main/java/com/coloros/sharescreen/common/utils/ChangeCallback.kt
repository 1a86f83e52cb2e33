package com.coloros.sharescreen.common.utils

/**
 * Told each new value of what it watches.
 */
interface ChangeCallback<T> {
    fun accept(data: T)
}
