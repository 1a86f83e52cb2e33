/*
 * Receives Xiaomi push callbacks through the HeyTap UPS base receiver, always letting the base
 * class handle each event first. Notification arrivals are only logged. Pass-through messages have
 * their content forwarded to PushManager.handleMessage.
 */
package com.coloros.melrelio.push.xiaomi

import android.content.Context
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.push.PushManager
import com.heytap.ups.platforms.upsxm.HeyTapUPSMiPushMessageReceiver
import com.xiaomi.mipush.sdk.MiPushMessage

class XiaoMiPushReceiver : HeyTapUPSMiPushMessageReceiver() {

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageArrived(context, message)
        AppLog.d(TAG, "onReceivePassThroughMessage")
    }

    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {
        super.onReceivePassThroughMessage(context, message)
        AppLog.d(TAG, "onReceivePassThroughMessage ${message?.content}")
        // The content is null when the message is null, and it is passed on as null.
        PushManager.handleMessage(message?.content)
    }

    companion object {
        private const val TAG = "PushMessage_Xiaomi"
    }
}
