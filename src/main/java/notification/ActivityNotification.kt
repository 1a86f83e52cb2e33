/*
 * Activity extensions that cancel notifications: all family notifications, or one whose id comes
 * from the launch intent's extra; a null id cancels nothing.
 */
package notification

import android.app.Activity
import com.coloros.melrelio.notification.manager.NotificationManager

fun Activity.clearNotifications() {
    NotificationManager.cancelFamilyNotifications()
}

fun Activity.handleInstructionIntent() {
    handleInstructionId(intent.getStringExtra("extra_instruction_id"))
}

fun Activity.handleInstructionId(instructionId: String?) {
    instructionId?.let { id ->
        NotificationManager.cancelNotification2(id)
    }
}
