/*
 * Builds and posts the notifications an initiator sees while a screen-share invitation is pending,
 * refused, failed or connected. createNotification trims the invitee's number, looks up the
 * contact photo and hands everything to buildNotification. buildNotification maps the
 * InvitationResponseStatus to a title, a message, a tap target and a progress flag, then picks one
 * of two NotificationManagerHelper builders. sendNotification posts the result as a secondary
 * notification unless the caller asks it to defer to a resumed activity.
 */
package initiator

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.extensions.trimAll
import com.coloros.sharescreen.common.notification.NotificationManagerHelper
import com.coloros.sharescreen.common.utils.ContactsUtil
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.connecting.initiator.DialogHelper
import com.coloros.sharescreen.connecting.initiator.view.StartShareActivity
import com.coloros.sharescreen.interfacemanager.data.WaitingExtraInfo
import com.coloros.sharescreen.interfacemanager.uilogic.InvitationResponseStatus
import sharescreen.R

object InitiatorNotificationHelper {
    private const val TAG = "InitiatorNotificationHelper"
    /**
     * The intent targets the waiting screen by action, limited to this app's package. Its flags
     * bring an existing instance forward instead of stacking a new one.
     */
    private fun buildWaitingIntent(context: Context, status: InvitationResponseStatus, extraInfo: WaitingExtraInfo?): PendingIntent? {
        var intent = Intent("sharescreen.intent.action.initiator.WAITING")
        intent.setPackage(context.packageName)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Request code 0 with FLAG_CANCEL_CURRENT makes each call cancel and replace the previous
        // waiting PendingIntent. The start-share intent also uses code 0 but differs by component,
        // so neither replaces the other.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    @SuppressLint("StringFormatInvalid")
    private fun buildNotification(context: Context, status: InvitationResponseStatus, extraInfo: WaitingExtraInfo, photo: Bitmap?): Notification {
        // The defaults describe a failure result: failure title, no message, no tap target and the
        // ongoing builder. Each branch below overrides only what differs.
        var onGoing = true
        var title = context.getString(R.string.screen_share_fail)
        var msg: String? = null
        var pendingIntent: PendingIntent? = null
        val app = BaseApplication.instance
        val resumedActivity = app.hasResumedActivity()
        // Result notifications pass this flag only while the app has no resumed activity
        var showProgress = !resumedActivity
        when (status) {
            // Still waiting for an answer: a tap reopens the waiting screen, and the notification
            // is dismissible and shows no progress.
            InvitationResponseStatus.CONNECTING, InvitationResponseStatus.RECEIVER_NOT_LOGIN_IN_OR_REGISTERED -> {
                title = context.getString(R.string.wait_accept)
                pendingIntent = buildWaitingIntent(context, status, extraInfo)
                onGoing = false
                showProgress = false
            }
            // Connected states have no tap target, and the message names the peer from the contact
            // name and phone number.
            InvitationResponseStatus.CONNECTED_AND_BEING_CONTROLLED -> {
                title = context.getString(R.string.screen_sharing)
                val dispalyName = ContactsUtil.getDisplayName(context, extraInfo.contactName, extraInfo.phoneNumber)
                msg = context.getString(R.string.he_is_controlling_you, dispalyName)
                onGoing = false
                showProgress = false
            }
            // This branch and the other failure branches keep the default title and ongoing
            // builder. They add only a message and a tap back to the waiting screen.
            InvitationResponseStatus.RECEIVER_NOT_RESPONSE -> {
                msg = context.getString(R.string.timeout_bad_network)
                pendingIntent = buildWaitingIntent(context, status, extraInfo)
            }
            InvitationResponseStatus.CONNECTED_FAIL -> {
                msg = context.getString(R.string.connectiong_bad_network)
                pendingIntent = buildWaitingIntent(context, status, extraInfo)
            }
            // Example: RECEIVER_REFUSED with no resumed activity gives the ongoing builder,
            // showProgress true, title screen_share_fail and message he_is_rejected_waiting.
            InvitationResponseStatus.RECEIVER_REFUSED -> {
                msg = context.getString(R.string.he_is_rejected_waiting)
                pendingIntent = buildWaitingIntent(context, status, extraInfo)
            }
            InvitationResponseStatus.RECEIVER_IS_BUSYING, InvitationResponseStatus.RECEIVER_IS_INCALL -> {
                msg = context.getString(R.string.he_is_oncall)
                pendingIntent = buildWaitingIntent(context, status, extraInfo)
            }
            InvitationResponseStatus.CONNECTED_AND_BEING_WATCHED -> {
                title = context.getString(R.string.screen_sharing)
                val dispalyName = ContactsUtil.getDisplayName(context, extraInfo.contactName, extraInfo.phoneNumber)
                msg = context.getString(R.string.he_is_watching_you, dispalyName)
                onGoing = false
                showProgress = false
            }
            InvitationResponseStatus.RECEIVER_NOT_SUPPORT -> {
                msg = context.getString(R.string.not_support)
                pendingIntent = buildWaitingIntent(context, status, extraInfo)
            }
            // The only failure branch that also replaces the default title.
            InvitationResponseStatus.RECEIVER_NOT_RECV_PUSH -> {
                title = context.getString(R.string.invite_fail_send_sms)
                msg = context.getString(R.string.recever_not_support_push_change_sdk)
                pendingIntent = buildWaitingIntent(context, status, extraInfo)
            }
            InvitationResponseStatus.RECEIVER_EXECUTE_FAIL -> {
                msg = context.getString(R.string.not_excute_invation)
                pendingIntent = buildWaitingIntent(context, status, extraInfo)
            }
            InvitationResponseStatus.RECEIVER_ONLY_CONTACT, InvitationResponseStatus.RECEIVER_DENY_ALL -> {
                // Both statuses take their message from the string resource id that DialogHelper
                // returns for the exact status.
                msg = context.getString(DialogHelper.getInviteStatusTextRes(status))
                pendingIntent = buildWaitingIntent(context, status, extraInfo)
            }
            InvitationResponseStatus.SWITCH_ROLE_GOING -> {
                title = context.getString(R.string.switch_role_switching)
                pendingIntent = null
                onGoing = false
                showProgress = false
            }
            else -> {
                // An unhandled status is logged but still yields an ongoing notification with the
                // failure title, no message and no tap target.
                LogUtils.logError(TAG, "do not support this type. status:$status")
                showProgress = false
            }
        }
        return if (onGoing) {
            NotificationManagerHelper.instance.buildOngoingContentNotification(title, msg, pendingIntent, photo, showProgress)
        } else {
            NotificationManagerHelper.instance.buildDismissibleNotification(title, msg, pendingIntent, photo, showProgress)
        }
    }

    fun createStartShareIntent(context: Context): PendingIntent {
        val normalIntent = Intent(context, StartShareActivity::class.java)
        normalIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return PendingIntent.getActivity(context, 0, normalIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Looks up the contact by the number after trimAll and reads the photo from its photoUri. A
     * null photo is passed on unchanged.
     */
    fun createNotification(context: Context, status: InvitationResponseStatus, waitingExtraInfo: WaitingExtraInfo): Notification {
        val phoneNumber = waitingExtraInfo.phoneNumber.trimAll()
        val contact = ContactsUtil.getContactByNumber(context, phoneNumber)
        val photo = ContactsUtil.getContactPhoto(context, contact.photoUri)
        return buildNotification(context, status, waitingExtraInfo, photo)
    }

    fun sendNotification(notification: Notification, appOnOrNotify: Boolean = true) {
        val resumed = BaseApplication.instance.hasResumedActivity()
        // The condition reduces to appOnOrNotify && resumed. With the default true, the
        // notification is dropped while hasResumedActivity() is true. Passing false always posts
        // it.
        if (appOnOrNotify && (!appOnOrNotify || resumed)) {
            LogUtils.logDebug(TAG, "app is foreground, do not send the notification. " + LogUtils.getCallStack(3))
        } else {
            NotificationManagerHelper.instance.postSecondaryNotification(notification)
        }
    }
}
