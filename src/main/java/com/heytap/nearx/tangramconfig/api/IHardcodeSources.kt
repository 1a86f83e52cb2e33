/*
 * Supplies the raw bytes of a built-in config source; reading may throw IOException.
 */
package com.heytap.nearx.tangramconfig.api

import java.io.IOException

interface IHardcodeSources {
    @Throws(IOException::class)
    fun sourceBytes(): ByteArray
}
