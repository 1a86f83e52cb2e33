/*
 * Guards BluetoothHeadset queries so that each one runs only with a non-null context and headset
 * and with BLUETOOTH_CONNECT granted; the last two queries also need a device. A failed guard is
 * logged in most cases and returns a fallback value of null, -1 or false. Callers therefore see a
 * failed guard only through that value.
 */
package com.coloros.sharescreen.ortcmanager.manager

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.Context

import com.coloros.sharescreen.common.utils.BluetoothPermissionUtils
import com.coloros.sharescreen.common.utils.LogUtils

object BluetoothHeadsetHelper {
    private const val TAG = "BluetoothHeadsetHelper"

    /**
     * Returns null rather than an empty list when a guard fails, so null means the query could not
     * run, while an empty list means no headset is connected.
     */
    fun getConnectedDevices(context: Context?, headset: BluetoothHeadset?): List<BluetoothDevice>? {
        if (context != null && headset != null) {
            if (!BluetoothPermissionUtils.hasBluetoothConnectPermission(context)) {
                LogUtils.logWarn(TAG, "getConnectedDevices(), lacks BLUETOOTH_CONNECT permission")
                return null
            }
            return headset.connectedDevices
        }
        LogUtils.logError(TAG, "Context is $context, headset is $headset when get connected devices.")
        return null
    }

    /**
     * -1 lies outside the BluetoothProfile connection states, which run from STATE_DISCONNECTED 0
     * to STATE_DISCONNECTING 3, so it marks a query that was not made. A null device returns -1
     * without a log.
     */
    fun getConnectionState(context: Context?, device: BluetoothDevice?, headset: BluetoothHeadset?): Int {
        if (context == null || headset == null) {
            LogUtils.logError(TAG, "Context is $context, headset is $headset when get connection state.")
            return -1
        }
        if (device == null) {
            return -1
        }
        if (!BluetoothPermissionUtils.hasBluetoothConnectPermission(context)) {
            LogUtils.logWarn(TAG, "getConnectionState() lacks BLUETOOTH_CONNECT permission")
            return -1
        }
        return headset.getConnectionState(device)
    }

    /**
     * Reports whether an SCO audio link is up, which is narrower than the device being connected.
     * Every failed guard also returns false, so false alone does not prove the link is down.
     */
    fun isAudioConnected(context: Context?, device: BluetoothDevice?, headset: BluetoothHeadset?): Boolean {
        if (context == null || headset == null) {
            LogUtils.logError(TAG, "Context is $context, headset is $headset when get check audio connected.")
            return false
        }
        if (device == null) {
            LogUtils.logWarn(TAG, "Bluetooth device is null when check audio connected.")
            return false
        }
        if (!BluetoothPermissionUtils.hasBluetoothConnectPermission(context)) {
            LogUtils.logWarn(TAG, "isAudioConnected(), lacks BLUETOOTH_CONNECT permission")
            return false
        }
        return headset.isAudioConnected(device)
    }
}
