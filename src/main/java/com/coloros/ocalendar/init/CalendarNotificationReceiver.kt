/*
 * Cancels a notification through InstructionProcessor when a broadcast's type extra equals the
 * confirm value.
 */
package com.coloros.ocalendar.init

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CalendarNotificationReceiver : BroadcastReceiver() {

    companion object {
        private const val INTENT_TYPE = "intent_type"
        private const val INTENT_NOTIFY_ID = "intent_notify_id"
        private const val INTENT_CONFIRM_TYPE = 1
    }

    @SuppressLint("UnsafeBroadcastReceiverActionDetector")
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        // A missing type extra reads as 0 and is ignored. A missing id reads as 0 and is still
        // passed on, along with a possibly null context.
        val intType = intent.getIntExtra(INTENT_TYPE, 0)
        if (intType == INTENT_CONFIRM_TYPE) {
            InstructionProcessor.cancelNotification(context, intent.getIntExtra(INTENT_NOTIFY_ID, 0))
        }
    }
}
