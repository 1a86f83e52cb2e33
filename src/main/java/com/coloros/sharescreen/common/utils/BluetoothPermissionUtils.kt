package com.coloros.sharescreen.common.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process

/**
 * Description: Utils for Bluetooth
 */
object BluetoothPermissionUtils {

    /**
     * Does the context have permission to use the Bluetooth Connect API?
     *
     * @param context the caller's context
     * @return true if the context have the Bluetooth connect permission
     */
    fun hasBluetoothConnectPermission(context: Context?): Boolean {
        if (context == null) return false
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so R and earlier count as
        // granted. A null context returns false.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            true
        } else context.checkPermission(
            Manifest.permission.BLUETOOTH_CONNECT,
            Process.myPid(),
            Process.myUid()
        ) == PackageManager.PERMISSION_GRANTED
    }
}
