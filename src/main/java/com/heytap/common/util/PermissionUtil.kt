/*
 * Reports whether the current process and user id have been granted the named permission.
 */
package com.heytap.common.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process

fun checkPermission(context: Context, permission: String): Boolean {
    val result = context.checkPermission(
        permission,
        Process.myPid(),
        Process.myUid()
    )
    return result == PackageManager.PERMISSION_GRANTED
}
