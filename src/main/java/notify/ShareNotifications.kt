/*
 * Builds ongoing screen-sharing notifications through NotificationManagerHelper. Tapping the
 * invite notification broadcasts the inviter number, room id and resolution to
 * NotificationReceiver, while the waiting notification names the contact, shows their photo and
 * opens the preview activity in this package. createWaitingNotification resolves the contact and
 * hands off to buildNotification, which picks the text and whether to alert.
 */
package notify

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_CANCEL_CURRENT
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.graphics.Bitmap
import android.os.Bundle
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.extensions.trimAll
import com.coloros.sharescreen.common.notification.NotificationManagerHelper
import com.coloros.sharescreen.common.utils.ContactsUtil
import com.coloros.sharescreen.connecting.receiver.notification.NotificationReceiver
import com.coloros.sharescreen.interfacemanager.data.WaitingExtraInfo
import res.StringRes2

internal object ShareNotifications {

    var previewShown: Boolean = false

    @SuppressLint("StringFormatInvalid")
    private fun buildNotification(
        context: Context, displayName: String,
        contactImage: Bitmap?, isToast: Boolean,
        inForeground: Boolean?
    ): Notification {

        // An explicit inForeground wins and alerts only when false; when it is null, alerting
        // depends on BaseApplication having no resumed activity.
        var alert = inForeground?.not() ?: !BaseApplication.instance.hasResumedActivity()

        val title = context.getString(StringRes2.waiting_notification_title)
        // Both texts format displayName into the string; isToast only selects the resource.
        val content: String = if (isToast) {
            context.getString(StringRes2.waiting_notification_toast_content, displayName)
        } else {
            context.getString(StringRes2.waiting_notification_content, displayName)
        }
        return NotificationManagerHelper.instance.buildOngoingContentNotification(
            title,
            content,
            createPreviewIntent(context),
            contactImage,
            alert
        )

    }

    private fun createPreviewIntent(context: Context): PendingIntent {
        // Restricting the action to this package keeps other apps from handling it, and the flags
        // bring an existing preview activity forward instead of stacking another.
        var intent = Intent("sharescreen.intent.action.PREVIEW").apply {
            setPackage(context.packageName)
            flags = FLAG_ACTIVITY_REORDER_TO_FRONT or FLAG_ACTIVITY_SINGLE_TOP
        }
        // FLAG_CANCEL_CURRENT replaces any earlier preview PendingIntent with this one.
        return PendingIntent.getActivity(context, 0, intent, FLAG_CANCEL_CURRENT or FLAG_IMMUTABLE)
    }


    fun createInviteNotification(
        context: Context, phoneNumber: String,
        roomId: String, resolution: String, image: Bitmap?, alert: Boolean
    ): Notification {

        val intent = Intent(context,
            NotificationReceiver::class.java).apply {
            action = "oplus.intent.action.sharescreen.USER_CLICK_NOTIFICATION"

            val bundle = Bundle().apply {
                putString("inviter_number", phoneNumber)
                putString("room_id", roomId)
                putString("resolution", resolution)
            }
            putExtras(bundle)
        }

        // The fixed request code and FLAG_CANCEL_CURRENT mean a new invite cancels the previous
        // invite's PendingIntent, since extras do not make intents distinct, so only the latest
        // room's extras stay live.
        val notificationIntentId = 0
        var flags = FLAG_CANCEL_CURRENT or FLAG_IMMUTABLE

        val operation = PendingIntent.getBroadcast(context, notificationIntentId,
            intent, flags)

        // Content is null, so the invite shows only its title.
        return NotificationManagerHelper.instance.buildOngoingContentNotification(
            context.getString(StringRes2.invite_notification_title),
            null, operation, image, alert
        )
    }

    fun createWaitingNotification(
        context: Context, contactInfo: WaitingExtraInfo, alert: Boolean = false,
        inForeground: Boolean? = null
    ): Notification {
        // A number that is blank after trimming skips the contact lookup and uses contactName, or
        // an empty name.
        val phoneNumber = contactInfo.phoneNumber.trimAll()
        val hasContact = phoneNumber.isNotBlank()
        var displayName: String
        var image: Bitmap? = null

        if (hasContact) {
            val contact =  ContactsUtil.getContactByNumber(
                context, phoneNumber)

            // The lookup uses the trimmed number while the display name is resolved from the raw
            // one.
            displayName = ContactsUtil.getDisplayName(context, contactInfo.contactName, contactInfo.phoneNumber)
            image = ContactsUtil.getContactPhoto(context, contact.photoUri)
        } else {
            displayName = contactInfo.contactName ?: ""
        }

        // The caller's alert flag fills the isToast slot, choosing the toast wording; alerting
        // itself follows inForeground.
        return buildNotification(context, displayName, image,
            alert, inForeground)
    }

}
