/*
 * Shows a notification when a limit broadcast reports that this app cannot be uninstalled or
 * cannot have its data cleared. onReceive reads the source and reason extras and acts only for
 * source 1. There it maps reason 1 and reason 2 to their message strings and hands them to
 * showLimitMessage, which posts through NotificationUtil on a dedicated channel.
 */
package com.coloros.melrelio.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.coloros.melrelio.R
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.timemanagement.util.NotificationUtil

class AppUninstallOrClearDataReceiver : BroadcastReceiver() {

    @SuppressLint("UnsafeBroadcastReceiverActionDetector")
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.apply {
            when (action) {
                LIMIT_ACTION -> {
                    // Missing extras default to 0, which matches no branch below, so such
                    // broadcasts post nothing.
                    val source = getIntExtra(LIMIT_SOURCE, 0)
                    val reason = getIntExtra(LIMIT_REASON, 0)
                    AppLog.d(TAG, "onReceive: source = $source, reason = $reason")
                    if (source == 1) {
                        // Any reason other than 1 or 2 is ignored.
                        when (reason) {
                            1 ->{
                                showLimitMessage(context, R.string.app_name_app_data_share_cannot_uninstall)
                            }
                            2 -> {
                                showLimitMessage(context, R.string.app_name_app_data_share_cannot_clear)
                            }
                        }
                    }
                }
            }

        }
    }

    private fun showLimitMessage(context: Context?, resId: Int) {
        context?.apply {
            with(NotificationUtil) {
                // The title is left empty; getStringWithAppName builds the body text from resId,
                // and createHomePendingIntent supplies the intent attached to the notification.
                showNotification(
                    this@apply,
                    "",
                    getStringWithAppName(resId),
                    createHomePendingIntent(this@apply),
                    null,
                    APP_UNINSTALL_OR_CLEAR_DATA_CHANNEL_ID
                )
            }
        }
    }

    companion object {

        private const val TAG = "AppUninstallOrClearDataReceiver"

        private const val APP_UNINSTALL_OR_CLEAR_DATA_CHANNEL_ID = "app_uninstall_or_clear_data"

        const val LIMIT_ACTION = "oplus.melrelio.action.limit"

        const val LIMIT_REASON = "reason"

        const val LIMIT_SOURCE = "source"
    }

}
