/*
 * Reacts to the outcome of a permission request for calling a member. When the permission is
 * granted and the phone is non-empty, it builds a dialog titled with the number, stores it on the
 * fragment and shows it. That dialog's make-call action dials and records an analytics event. When
 * the permission is permanently denied, it shows a non-cancelable dialog, stored as the fragment's
 * remove dialog, that can open the permission settings.
 */
package com.coloros.familyguard.detail

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.coloros.familyguard.R
import com.coloros.familyguard.common.permission.PermissionUtils
import com.coloros.familyguard.common.statistics.Analytics
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.familyguard.common.utils.PhoneUtils
import com.garberex.appcompat.dialog.app.COUIAlertDialog

/**
 * Permission callback that offers to call the member's phone number.
 * @see PermissionUtils
 */
class CallActionListener(private val phone: String,
                         private val fragment: MemberDetailFragment,
                         private val context: Context,
                         private val permissions: List<String>) :
        PermissionUtils.PermissionCallback {

    override fun onPermissionGranted() {
        // An empty phone number shows no dialog at all.
        if (!TextUtils.isEmpty(phone)) {
            fragment.setAlertDialog(COUIAlertDialog.Builder(context)
                    .setTitleText(phone)
                    .c(R.string.setting_make_call) { _, _ ->
                        PhoneUtils.makeCall(context, phone)
                        Analytics.onEvent(context, "id_entry_dial")
                    }
                    .b(R.string.setting_cancel) { _, _ -> }
                    .a())
            // The dialog is read back from the fragment, so the instance just stored there is the
            // one shown.
            fragment.getAlertDialog()?.show()
        }
    }

    override fun onPermissionDenied(permissions: List<String>) {
        // Only a permanent denial leads to a dialog. The check uses the permissions given at
        // construction, not this method's argument.
        if (PermissionUtils.isPermanentlyDenied(context, this.permissions)) {
            // The context must be an Activity, or this cast throws. When the activity is not
            // alive, nothing is built.
            if (!NetworkUtils.isActivityAlive(context as Activity)) {
                return
            }
            val dialogTitleText = fragment.resources.getString(R.string.permission_call_title)
            val dialogMessageText = fragment.resources
                    .getString(R.string.family_permission_call_content)
            fragment.setRemoveDialog(COUIAlertDialog.Builder(context)
                    .setTitleText(dialogTitleText)
                    .b(dialogMessageText)
                    .c(context.resources
                            .getString(R.string.permission_to_open)) { _, _ ->
                        PermissionUtils.openPermissionSettings(context)
                    }
                    .b(context.resources
                            .getString(R.string.permission_to_exit), null)
                    .setCancelFlag(false)
                    .a())
            fragment.getRemoveDialog()?.show()
        }
    }
}
