/*
 * Single-method contract for supplying a NotifyResponse, which may be null.
 */
package com.coloros.melrelio.map.network

import com.coloros.familyguard.map.data.NotifyResponse

interface MapConfigProvider {

    fun getMapConfig(): NotifyResponse?
}
