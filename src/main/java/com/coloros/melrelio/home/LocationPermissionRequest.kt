package com.coloros.melrelio.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requests the missing permissions on the main thread, if there are any.
 */
internal suspend fun requestLocationPermissions(activity: HomeActivity, isBackgroundNeed: Boolean) {
    val permissionsToRequest = activity.getLocationPermissionsFor(isBackgroundNeed)
    // Nothing is requested when no permission is missing.
    if (permissionsToRequest.isNotEmpty()) {
        withContext(Dispatchers.Main) {
            // Uses request code 1000, the same as requestHomeStartPermissions.
            activity.requestPermissions(permissionsToRequest.toTypedArray(), 1000)
        }
    }
}
