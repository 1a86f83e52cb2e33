/*
 * Receives push messages through HeytapHmsMessageService; after the base class processes each one,
 * it logs and passes remoteMessage?.k() to PushManager.handleMessage, or null when no message
 * arrives.
 */
package com.coloros.familyguard.push.huawei

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.push.PushManager
import com.heytap.ups.platforms.upshw.HeytapHmsMessageService
import com.huawei.hms.push.RemoteMessage

class HuaPushService : HeytapHmsMessageService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
        AppLog.logd(TAG, "onReceivePassThroughMessage")
        PushManager.handleMessage(remoteMessage?.k())
    }

    companion object {
        private const val TAG = "PushMessage_Hua"
    }
}
