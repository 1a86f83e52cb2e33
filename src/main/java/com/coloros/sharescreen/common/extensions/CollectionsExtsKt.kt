/*
 * Returns true if any element equals value, whatever the other elements are.
 */
package com.coloros.sharescreen.common.extensions

internal fun IntArray.containsOnly(value: Int): Boolean {
    return this.filter {
        it == value
    }.isNotEmpty()
}
