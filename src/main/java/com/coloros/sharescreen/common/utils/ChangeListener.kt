package com.coloros.sharescreen.common.utils

/**
 * Single-method listener that receives each new value of type T.
 */
fun interface ChangeListener<T> {
    fun accept(value: T)
}
