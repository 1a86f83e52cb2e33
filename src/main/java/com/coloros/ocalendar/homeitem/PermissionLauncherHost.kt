/*
 * Implemented by contexts that can launch a permission request.
 */
package com.coloros.ocalendar.homeitem

import androidx.activity.result.ActivityResultLauncher

/**
 * 权限回调基类接口
 */
interface PermissionLauncherHost {

    /**
     * When null, the calendar permission request is skipped.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>>?
}
