/*
 * A fragment with no view that makes the platform permission request for PermissionCheckerManager.
 * startRequest attaches it to the host activity and stores the permissions. Once attached, it asks
 * only if the host is alive and the list is not empty. The result becomes a single granted flag
 * and goes to the manager singleton. An empty result array is reported as an interrupt instead.
 * Either way the fragment then removes itself from the host.
 */
package com.coloros.sharescreen.connecting.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.coloros.sharescreen.common.utils.LogUtils

class PermissionsCheckFragment : Fragment() {
    private var activity: Activity? = null
    private var permissions: Array<String> = arrayOf()

    private fun requestPermissionsIfReady() {
        LogUtils.logDebug(TAG_PERMISSION_REQUEST, "mActivity ${activity?.isFinishing}, permissions ${permissions.isEmpty()}")
        // If the host is gone or finishing, no request is made, so no result ever reaches the
        // manager and its listeners stay registered.
        if (activity == null || activity!!.isFinishing) {
            return
        }
        if (permissions.isNotEmpty()) {
            // 当权限为空时不做请求
            LogUtils.logDebug(TAG_PERMISSION_REQUEST, "requestPermissions() PERMISSION_REQ_CODE")
            requestPermissions(permissions, PERMISSION_REQ_CODE)
        }
    }

    fun startRequest(activity: AppCompatActivity, permissions: Array<String>) {
        this.activity = activity
        activity.supportFragmentManager
            .beginTransaction()
            .add(this, TAG_FRAGMENT)
            .commit()

        // This is set after commit() and still works, because commit only schedules the
        // transaction. onAttach therefore runs later and sees the array.
        this.permissions = permissions
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtils.logDebug(TAG_PERMISSION_REQUEST, "onAttach()")
        requestPermissionsIfReady()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        LogUtils.logDebug(TAG_PERMISSION_REQUEST, "onRequestPermissionsResult ")

        if (permissions.isEmpty()) {
            // 权限请求被中断，按中断处理
            PermissionCheckerManager.instance.onInterrupt()
            removeSelf()
            return
        }

        // Check all permission status
        val isGranted = if (requestCode == PERMISSION_REQ_CODE) {
            var _isGranted = true
            grantResults.forEach { grantResult ->
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    _isGranted = false
                    // return@forEach only ends the current lambda call, so the remaining results
                    // are still visited. The flag stays false once any result is denied.
                    return@forEach
                }
            }
            _isGranted
        } else {
            true
        }

        PermissionCheckerManager.instance.onGranted(isGranted)
        removeSelf()
    }

    private fun removeSelf() {
        // The activity is cleared first, so a second call returns early. commitAllowingStateLoss
        // lets the removal go through even after the host has saved its state.
        val hostActivity = activity as? AppCompatActivity ?: return
        activity = null
        hostActivity.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val PERMISSION_REQ_CODE = 789
        private const val TAG_PERMISSION_REQUEST = "PermissionsCheckFragment"
        private const val TAG_FRAGMENT = "PermissionsCheckFragment"
    }
}
