/*
 * A Boolean identity function: invoke returns its argument unchanged.
 */
package com.coloros.melrelio.album

private object DownloadThumbResultIdentity : (Boolean) -> Boolean {
    override fun invoke(value: Boolean): Boolean = value
}
