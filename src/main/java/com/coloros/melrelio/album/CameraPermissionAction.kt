/*
 * Wraps showCameraPermissionOf(activity) as a no-argument function object for callers expecting ()
 * -> Unit.
 */
package com.coloros.melrelio.album

class CameraPermissionAction(private val activity: ImageListActivity) :
    () -> Unit {
    override fun invoke() {
        showCameraPermissionOf(activity)
    }
}
