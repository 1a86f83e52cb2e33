package com.coloros.sharescreen.common.utils

/**
 * Single-method callback that receives one result value of type T.
 */
fun interface ResultCallback<T> {
    fun accept(value: T)
}
