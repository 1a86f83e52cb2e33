/*
 * Permission and lifecycle helpers on Activity. They split a permission list into its denied or
 * granted entries, check one or all, request only when there is something to ask, and leave to the
 * home screen. Each check goes through ContextCompat.checkSelfPermission, so it reflects the grant
 * state at the moment of the call.
 */
package com.coloros.sharescreen.common.extensions

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Keeps the input order; an empty input gives an empty array.
 */
internal fun Activity.getDeniedPermission(allPermission: Array<String>): Array<String> {
    val deniedPermissionList: MutableList<String> = ArrayList()
    for (permission in allPermission) {
        if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(
                this,
                permission
            )
        ) {
            deniedPermissionList.add(permission)
        }
    }
    return deniedPermissionList.toTypedArray<String>()
}

internal fun Activity.getGrantedPermission(allPermission: MutableList<String>): Array<String> {
    val grantedPermissionList: MutableList<String> = ArrayList()
    for (permission in allPermission) {
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                this,
                permission
            )
        ) {
            grantedPermissionList.add(permission)
        }
    }
    return grantedPermissionList.toTypedArray<String>()
}

internal fun Activity.isPermissionGranted(permission: String): Boolean {
    return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
        this,
        permission
    )
}

/**
 * Skips the request for an empty array, so the result of getDeniedPermission can be passed
 * straight in.
 */
internal fun Activity.safeRequestPermissions(
    permissions: Array<String>,
    requestCode: Int
) {
    if (permissions.isEmpty()) {
        return
    }
    requestPermissions(permissions, requestCode)
}

/**
 * Returns true for an empty array because no entry fails. Otherwise it stops at the first
 * permission that is not granted.
 */
internal fun Activity.isPermissionGranted(permissions: Array<out String>): Boolean {
    for (permission in permissions) {
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                this,
                permission
            )
        ) {
            return false
        }
    }
    return true
}

internal fun Activity.finishToHome() {
    // Runs on the UI thread. NEW_TASK is set because home belongs to another task.
    runOnUiThread {
        finish()
        val home = Intent(Intent.ACTION_MAIN)
        home.addCategory(Intent.CATEGORY_HOME)
        home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(home)
    }
}

/**
 * True only while the activity is neither finishing nor destroyed.
 */
internal fun Activity.isActivityRunning() = !isDestroyed && !isFinishing

internal fun Activity.requestPermission(
    permission: String,
    requestCode: Int
) {
    safeRequestPermissions(arrayOf(permission), requestCode)
}
