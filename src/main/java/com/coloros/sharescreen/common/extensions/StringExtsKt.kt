/*
 * Returns a copy with every whitespace character removed, inner ones included.
 */
package com.coloros.sharescreen.common.extensions

internal fun String.trimAll(): String {
    val sb = StringBuilder()
    for (c in this) {
        if (!c.isWhitespace()) {
            sb.append(c)
        }
    }
    return sb.toString()
}
