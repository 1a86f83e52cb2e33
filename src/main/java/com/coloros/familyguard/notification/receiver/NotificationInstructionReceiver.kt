/*
 * Receives broadcasts, logs each action and reacts only to the notification click action. For that
 * action it hands the whole intent to NotificationManager inside a coroutine on the IO dispatcher.
 */
package com.coloros.familyguard.notification.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.notification.manager.NotificationManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NotificationInstructionReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "NotificationInstructionReceiver"
    }

    @SuppressLint("UnsafeBroadcastReceiverActionDetector")
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent is dropped before logging.
        intent ?: return
        AppLog.d(TAG, "onReceive ${intent.action}")

        if (intent.action == "oplus.melrelio.action.NOTIFICATION_CLICK") {
            // onReceive returns at once, and the work in GlobalScope runs without being tied to
            // this receiver.
            GlobalScope.launch(Dispatchers.IO) {
                NotificationManager.onReceiverButtonReceiver(intent)
            }
        }
    }
}
