package com.coloros.melrelio.home

/**
 * Requests the given permissions with request code 1000.
 */
internal fun requestHomeStartPermissions(activity: HomeActivity, permissionsToRequest: List<String>) {
    // Unlike requestLocationPermissions, an empty list is not skipped before requesting.
    activity.requestPermissions(permissionsToRequest.toTypedArray(), 1000)
}
