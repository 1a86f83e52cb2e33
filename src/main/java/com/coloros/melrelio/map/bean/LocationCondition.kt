/*
 * Snapshot of location service, permission and foreground states, plus an overall permission flag
 * and a statistics status code.
 */
package com.coloros.melrelio.map.bean

import androidx.annotation.Keep

@Keep
data class LocationCondition(
    val locationServiceOpen: Boolean,
    val locationPermissionGranted: Boolean,
    val backgroundLocationPermissionGranted: Boolean,
    val isProcessForGround: Boolean,
    val permissionOk: Boolean,
    val statisticsStatus: Int
)
