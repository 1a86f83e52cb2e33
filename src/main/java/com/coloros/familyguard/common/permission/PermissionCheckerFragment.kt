/*
 * Runs one runtime-permission request through a fragment that has no view. requestPermissions
 * stores the list and callback and adds the fragment, onAttach starts the system request, and the
 * result handler reports the outcome and removes the fragment.
 */
package com.coloros.familyguard.common.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.permission.ResultCallback

/**
 * A fragment without a view that asks for runtime permissions on behalf of PermissionHelper and
 * reports once whether every one of them was granted.
 */
class PermissionCheckerFragment : Fragment() {
    private var permissions = arrayOf<String>()
    private var callback: ResultCallback? = null

    /**
     * The activity must be a FragmentActivity or the cast throws; the request itself only starts
     * once the fragment attaches.
     */
    fun requestPermissions(activity: Activity, permissions: Array<String>, callback: ResultCallback) {
        this.permissions = permissions
        this.callback = callback
        (activity as FragmentActivity).supportFragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requestPermissions(permissions, PERMISSION_REQ_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != PERMISSION_REQ_CODE) {
            return
        }
        // An empty result, as when the request is cancelled, counts as denied.
        callback?.onResult(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {
        private const val TAG = "PermissionCheckerFragment"

        /**
         * Results that come back with any other request code are ignored.
         */
        private const val PERMISSION_REQ_CODE = 790
    }
}
