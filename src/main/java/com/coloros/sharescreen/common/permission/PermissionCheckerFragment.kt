/*
 * Runs a runtime permission request through a headless fragment and reports the outcome to a
 * listener. attachToActivity stores the activity, listener and permissions, then adds the
 * fragment. When the fragment attaches, the request is sent and a shared flag marks a request in
 * progress. The result callback clears that flag and tells the listener whether every permission
 * was granted.
 */
package com.coloros.sharescreen.common.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.coloros.sharescreen.common.utils.LogUtils
import permission.PermissionRequestState
import shared.SectionHeader

class PermissionCheckerFragment : Fragment() {
    private var activity: Activity? = null
    private var listener: SectionHeader? = null
    private var permissions = arrayOf<String>()

    /**
     * Does nothing when the activity is gone or finishing, or when the array is empty; in those
     * cases the listener is never called.
     */
    private fun requestPermissionsIfNeeded() {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        if (permissions!!.isNotEmpty()) {
            LogUtils.logMessage(TAG, "requestPermissions() PERMISSION_REQ_CODE")
            requestPermissions(permissions, PERMISSION_REQ_CODE)
            PermissionRequestState.setPermissionRequesting(true)
        }
    }

    fun attachToActivity(
        activity: AppCompatActivity,
        permissions: Array<String>,
        listener: SectionHeader
    ) {
        this.activity = activity
        // commit() only schedules the transaction, so onAttach, which reads the permissions, runs
        // after the assignments below.
        activity.supportFragmentManager.beginTransaction().add(this, TAG).commit()
        this.listener = listener
        permissions?.let {
            this.permissions = permissions
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtils.logMessage(TAG, "onAttach()")
        requestPermissionsIfNeeded()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        PermissionRequestState.setPermissionRequesting(false)

        // An empty array comes back when the request was interrupted, so the listener hears
        // onNoPermissions instead of a result.
        if (permissions.isEmpty()) {
            listener?.onNoPermissions()
            return
        }

        // Stays true unless some grant is denied, e.g. [GRANTED, DENIED] gives false; a different
        // request code leaves it true.
        var permissionsResult = true
        if (requestCode == PERMISSION_REQ_CODE) {
            for (grant in grantResults) {
                if (grant == PackageManager.PERMISSION_DENIED) {
                    permissionsResult = false
                    break
                }
            }
        }
        listener?.onPermissionsResult(permissionsResult)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "PermissionCheckerFragment"

        private const val PERMISSION_REQ_CODE = 789
    }
}
