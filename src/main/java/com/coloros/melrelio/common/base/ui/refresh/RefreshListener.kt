/*
 * Refresh event callbacks; onPullStart and onPullRelease default to empty bodies.
 */
package com.coloros.melrelio.common.base.ui.refresh

interface RefreshListener {

    fun onPullStart() {}

    fun onPullRelease() {}

    fun onRefreshComplete()

    fun onReset()

}
