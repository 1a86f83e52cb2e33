/*
 * Wraps BluetoothAdapter access so that callers may pass a nullable context and adapter. The
 * adapter is looked up through the BluetoothManager system service. Profile proxies are opened and
 * closed only after null checks and a BLUETOOTH_CONNECT permission check. A failed check is logged
 * and becomes a false result or an early return rather than an exception. A proxy requested
 * through getProfileProxy is delivered later to the given listener, and closeProfile takes that
 * delivered BluetoothProfile.
 */
package com.coloros.sharescreen.ortcmanager.manager

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context

import com.coloros.sharescreen.common.utils.BluetoothPermissionUtils
import com.coloros.sharescreen.common.utils.LogUtils

object BluetoothAdapterHelper {
    private const val TAG = "BluetoothAdapterHelper"

    /**
     * Returns null when the context is null or the Bluetooth system service is unavailable;
     * otherwise it returns the manager's adapter, which can itself be null on a device without
     * Bluetooth.
     */
    fun getBluetoothAdapter(context: Context?): BluetoothAdapter? {
        if (context == null) {
            return null
        }
        val btManager = context.getSystemService(Context.BLUETOOTH_SERVICE)
        if (btManager != null) {
            return (btManager as BluetoothManager).adapter
        }
        return null
    }

    /**
     * A true result only means the platform accepted the request; the proxy arrives later through
     * listener.onServiceConnected. A missing context, adapter or permission returns false without
     * calling the platform.
     */
    fun getProfileProxy(
        context: Context?,
        listener: BluetoothProfile.ServiceListener?,
        profile: Int,
        adapter: BluetoothAdapter?
    ): Boolean {
        if (context == null || adapter == null) {
            LogUtils.logError(
                TAG,
                "Error Context is $context or adapter is $adapter when get profil proxy."
            )
            return false
        }
        if (!BluetoothPermissionUtils.hasBluetoothConnectPermission(context)) {
            LogUtils.logWarn(TAG, "getBluetoothProfileProxy(), lacks BLUETOOTH_CONNECT permission")
            return false
        }
        return adapter.getProfileProxy(context, listener, profile)
    }

    /**
     * A null context or adapter is logged and ends the call, a null profile returns without a log,
     * and a missing permission is logged as a warning.
     */
    fun closeProfile(context: Context?, adapter: BluetoothAdapter?, bluetoothProfile: BluetoothProfile?) {
        val ctx = context ?: run {
            LogUtils.logError(
                TAG,
                "Error Context is $context or adapter is $adapter when close profile."
            )
            return
        }
        val bleAdapter = adapter ?: run {
            LogUtils.logError(
                TAG,
                "Error Context is $context or adapter is $adapter when close profile."
            )
            return
        }

        val profile = bluetoothProfile ?: return
        if (!BluetoothPermissionUtils.hasBluetoothConnectPermission(ctx)) {
            LogUtils.logWarn(TAG, "closeProfileProxy(), lacks BLUETOOTH_CONNECT permission")
            return
        }
        bleAdapter.closeProfileProxy(BluetoothProfile.HEADSET, profile)
    }
}
