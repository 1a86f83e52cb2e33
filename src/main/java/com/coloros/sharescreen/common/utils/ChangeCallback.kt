package com.coloros.sharescreen.common.utils

/**
 * Written where missing (RequestRecordInfo names it; it stood nowhere in the tree): told each new
 * value of what it watches.
 */
interface ChangeCallback<T> {
    fun accept(data: T)
}
