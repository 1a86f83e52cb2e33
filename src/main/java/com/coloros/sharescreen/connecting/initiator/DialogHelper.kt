/*
 * Builds the initiator's dialogs and posts its share-failure notification. Each dialog builder
 * first checks that the activity is running and returns null if it is not, so callers get no
 * dialog rather than one on a window that is gone. showDialog goes through the private
 * createDialog, which attaches a dismiss callback, then shows the dialog and calls
 * addOnWindowAttachListener on it. getInviteStatusTextRes maps invitation responses to message
 * strings. sendSmsFailNotification loads the contact photo on a background dispatcher and then
 * switches to Main to build and send the notification.
 */
package com.coloros.sharescreen.connecting.initiator

import android.app.Activity
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.coloros.sharescreen.common.extensions.addOnWindowAttachListener
import com.coloros.sharescreen.common.extensions.isActivityRunning
import com.coloros.sharescreen.common.notification.NotificationManagerHelper
import com.coloros.sharescreen.common.utils.ContactsUtil
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.connecting.ConnectingApplication
import com.coloros.sharescreen.interfacemanager.uilogic.InvitationResponseStatus
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import initiator.InitiatorNotificationHelper

import res.AppStyles
import res.StringRes2

/**
 * Utils for showing/controlling dialogs
 */
object DialogHelper {

    private const val TAG = "DialogHelper"

    /**
     * Wraps an optional Kotlin lambda as an Android dismiss listener, so a null lambda makes
     * dismissal do nothing.
     */
    private class DismissListener(private val onDismiss: (() -> Unit)?) :
        DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface) {
            onDismiss?.invoke()
        }
    }

    private fun createDialog(
        activity: Activity, titleResId: Int, onDismiss: (() -> Unit)?
    ): AlertDialog? {
        // Returns null instead of building on a stopped activity; showDialog's safe calls then
        // skip both show and the attach listener.
        if (!activity.isActivityRunning()) {
            return null
        }
        val builder = COUIAlertDialogBuilder(activity, AppStyles.title_dialog)
        builder.setTitle(titleResId)
        // The dialog has no buttons and cannot be cancelled, so the back key and outside touches
        // do not close it and onDismiss fires only when it is dismissed some other way.
        builder.setCancelable(false)
        builder.setOnDismissListener(DismissListener(onDismiss))
        return builder.create()
    }

    fun createMessageDialog(
        activity: Activity?,
        messageResId: Int,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog? = activity?.takeIf {
        it.isActivityRunning()
    }?.let {
        // The negative button has no listener, so pressing it simply closes the dialog; only the
        // positive button runs the caller's listener.
        COUIAlertDialogBuilder(activity, AppStyles.message_dialog).setMessage(messageResId)
            .setPositiveButton(StringRes2.message_dialog_positive, listener)
            .setNegativeButton(StringRes2.message_dialog_negative, null)
            .create()
    }

    fun createTitleDialog(
        activity: Activity?, titleResId: Int, listener: DialogInterface.OnClickListener?
    ): AlertDialog? = activity?.takeIf {
        it.isActivityRunning()
    }?.let {
        // The negative button is the only button and the dialog cannot be cancelled, so pressing
        // it is the only way a user can close the dialog.
        COUIAlertDialogBuilder(activity).setTitle(titleResId)
            .setNegativeButton(StringRes2.title_dialog_negative, listener).setCancelable(false).create()
    }

    /**
     * Each apply block returns the same nullable dialog, so the caller gets createDialog's result
     * unchanged, shown and with the listener attached, or null.
     */
    fun showDialog(
        activity: Activity, titleResId: Int, onDismiss: (() -> Unit)? = null
    ): AlertDialog? = createDialog(activity, titleResId, onDismiss).apply {
        this?.show()
    }.apply {
        // Runs after show(), on a dialog that is already showing.
        this?.addOnWindowAttachListener()
    }

    fun createPhoneDialog(
        activity: Activity,
        targetPhoneNo: String,
        titleResId: Int,
        messageResId: Int,
        negativeResId: Int,
        negativeListener: DialogInterface.OnClickListener?,
        positiveListener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        // A blank number such as "  " returns null before the activity is checked.
        if (targetPhoneNo.isBlank()) {
            return null
        }
        if (!activity.isActivityRunning()) {
            return null
        }
        return COUIAlertDialogBuilder(activity).setTitle(titleResId).setMessage(messageResId)
            .setCancelable(false).setNegativeButton(negativeResId, negativeListener)
            .setPositiveButton(StringRes2.phone_dialog_positive, positiveListener).create()
    }

    /**
     * In-call and busy share the busy text. Any status not listed falls back to the same text as
     * SMS_SEND_FAILED.
     */
    fun getInviteStatusTextRes(inviteStatus: InvitationResponseStatus): Int = when (inviteStatus) {
        InvitationResponseStatus.RECEIVER_NOT_RESPONSE -> StringRes2.invite_status_not_response
        InvitationResponseStatus.RECEIVER_REFUSED -> StringRes2.invite_status_refused
        InvitationResponseStatus.RECEIVER_IS_INCALL,
        InvitationResponseStatus.RECEIVER_IS_BUSYING -> StringRes2.invite_status_busy

        InvitationResponseStatus.SMS_SEND_FAILED -> StringRes2.invite_status_sms_send_failed
        InvitationResponseStatus.RECEIVER_ONLY_CONTACT -> StringRes2.invite_status_only_contact
        InvitationResponseStatus.RECEIVER_DENY_ALL -> StringRes2.invite_status_deny_all
        InvitationResponseStatus.RECEIVER_NOT_SUPPORT -> StringRes2.invite_status_not_support
        else -> StringRes2.invite_status_sms_send_failed
    }

    // posts a "screen share failed" notification showing the contact's photo
    fun sendSmsFailNotification(targetPhoneNo: String) {
        // The number is masked before it is logged.
        LogUtils.logDebug(TAG, "sendSmsFailNotification() targetPhoneNo=${LogUtils.maskMobile(targetPhoneNo)}")
        if (targetPhoneNo.isBlank()) {
            return
        }
        // add contact image
        val appContext = ConnectingApplication.appContext
        // Runs in GlobalScope with the application context, so it is not tied to any activity. The
        // contact photo lookup stays off the main thread.
        GlobalScope.launch(Dispatchers.Default) {
            val imageBitmap = ContactsUtil.getContactPhotoByPhoneNumber(appContext, targetPhoneNo)
            // The notification is built and sent on Main once the photo lookup has finished.
            withContext(Dispatchers.Main) {
                val title = appContext.getString(StringRes2.screen_share_fail)
                val text = appContext.getString(StringRes2.screen_share_fail_content)
                val notification = NotificationManagerHelper.instance.buildDismissibleNotification(
                    title, text, InitiatorNotificationHelper.createStartShareIntent(appContext), imageBitmap
                )
                InitiatorNotificationHelper.sendNotification(notification, true)
            }
        }
    }
}
