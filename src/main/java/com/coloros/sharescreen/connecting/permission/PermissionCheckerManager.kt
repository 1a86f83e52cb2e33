/*
 * Runs one runtime-permission request at a time and passes its outcome to the callers that asked
 * for it. requestPermission stores the caller in a weak listener map and starts a
 * PermissionsCheckFragment with the list, which it also records as pending. The fragment later
 * calls onGranted or onInterrupt on the shared instance. Each of these notifies every listener
 * still reachable and then empties the map. An empty list is answered as granted at once, without
 * registering the listener.
 */
package com.coloros.sharescreen.connecting.permission

import androidx.appcompat.app.AppCompatActivity
import com.coloros.sharescreen.common.utils.LogUtils
import overlay.compat.OverlayCompat
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class PermissionCheckerManager {
    private var pendingPermissions: List<String>? = null
    /**
     * Keyed by hashCode, so registering the same listener twice keeps one entry. Weak references
     * let a collected listener be skipped instead of kept alive.
     */
    private val listeners = ConcurrentHashMap<Int, WeakReference<PermissionCheckListener>>()

    interface PermissionCheckListener {
        fun onPermissionGranted()
        fun onPermissionDenied(permissions: List<String>)

        // By default an interrupted request is reported as denied
        fun onPermissionInterrupted(permissions: List<String>) {
            LogUtils.logDebug(TAG, "Permission interrupt")
            onPermissionDenied(permissions)
        }
    }

    private fun addPermissionCheckListener(listener: PermissionCheckListener) {
        listeners[listener.hashCode()] = WeakReference(listener)
    }

    fun onGranted(isGranted: Boolean) {
        LogUtils.logDebug(TAG, "onGranted $isGranted")
        if (isGranted) {
            notifyPermissionGranted()
        } else {
            LogUtils.logDebug(TAG, "mPermissions $pendingPermissions")
            // The pending list is only assigned when a request starts and is not reset after a
            // result, so it holds the most recently started list. If nothing has started yet,
            // listeners receive an empty list.
            pendingPermissions?.let {
                // Each listener gets a copy, not the stored list itself.
                notifyPermissionDenied(ArrayList(it))
            } ?: notifyPermissionDenied(ArrayList<String>())
        }
        // Clearing after notifying means one registration receives exactly one result. A later
        // request must register its listener again.
        clearListeners()
    }

    fun onInterrupt() {
        LogUtils.logDebug(TAG, "onInterrupt")
        pendingPermissions?.let {
            notifyPermissionInterrupted(ArrayList(it))
        } ?: notifyPermissionInterrupted(ArrayList<String>())
        clearListeners()
    }

    private fun notifyPermissionGranted() {
        LogUtils.logDebug(TAG, "map size = ${listeners.size}")
        var listener: PermissionCheckListener?
        for ((key, value) in listeners) {
            listener = value.get()
            listener?.onPermissionGranted()
            LogUtils.logDebug(TAG, "onPermissionGranted ${value.get()}")
        }
    }

    private fun notifyPermissionDenied(list: List<String>) {
        var listener: PermissionCheckListener?
        for ((key, value) in listeners) {
            listener = value.get()
            listener?.onPermissionDenied(list)
        }
    }

    private fun notifyPermissionInterrupted(list: List<String>) {
        var listener: PermissionCheckListener?
        for ((key, value) in listeners) {
            listener = value.get()
            listener?.onPermissionInterrupted(list)
        }
    }

    fun requestPermission(activity: AppCompatActivity, permissions: List<String>, listener: PermissionCheckListener) {
        LogUtils.logDebug(TAG, "RequestPermission: permissions = $permissions ")
        val array = permissions.toTypedArray()
        if (array.isEmpty()) {
            listener.onPermissionGranted()
        } else {
            // The listener is registered before the check below, so a caller that arrives while a
            // request is still open also receives that request's result.
            addPermissionCheckListener(listener)

            // When the top app package is the permission controller, a dialog is assumed to be
            // open already. No second fragment is started, and pendingPermissions keeps its
            // earlier value.
            if (OverlayCompat.getTopAppPackageName() == "com.android.permissioncontroller") {
                LogUtils.logInfo(TAG, "Permission has requested, but not receive the result. No need request again.")
                return
            }
            PermissionsCheckFragment().startRequest(activity, array)
            pendingPermissions = permissions
        }
    }

    private fun clearListeners() {
        listeners.clear()
    }

    companion object {
        private const val TAG = "PermissionCheckerManager"
        /**
         * A single synchronized lazy instance, so the fragment's callbacks reach the same listener
         * map that requestPermission filled.
         */
        val instance: PermissionCheckerManager by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED
        ) { PermissionCheckerManager() }
    }
}
