/*
 * Cancels a posted notification when a broadcast arrives, reading its id from the "notify_id"
 * extra and passing it to NotificationUtil together with the received context.
 */
package com.coloros.timemanagement.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.coloros.melrelio.common.log.AppLog
import com.coloros.timemanagement.util.NotificationUtil

class CancelNotificationReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "CancelNotificationReceiver"
    }

    @SuppressLint("UnsafeBroadcastReceiverActionDetector")
    override fun onReceive(context: Context?, intent: Intent?) {
        AppLog.d(TAG, "$context onReceive() ${intent?.getIntExtra("notify_id", 0)}")
        // A missing extra falls back to 0, and 0 is treated as no id, so nothing is cancelled in
        // that case.
        intent?.getIntExtra("notify_id", 0)?.let {
            if (it != 0) {
                NotificationUtil.cancelNotification4(context, it)
            }
        }
    }
}
