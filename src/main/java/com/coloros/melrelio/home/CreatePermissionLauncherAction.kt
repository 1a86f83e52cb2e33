/*
 * Callable that opens the activity's page whenever invoked.
 */
package com.coloros.melrelio.home

class CreatePermissionLauncherAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.invokeOpenPage()
    }
}
