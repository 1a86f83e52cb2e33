/*
 * Receives registration-id callbacks through HeyTapUPSVPushMessageReceiver. When an id arrives,
 * the base class handles it first, and the id string is then forwarded to
 * PushManager.handleMessage, possibly as null.
 */
package com.coloros.familyguard.push.vivo

import android.content.Context
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.push.PushManager
import com.heytap.ups.platforms.upsvv.HeyTapUPSVPushMessageReceiver

class VivoPushReceiver : HeyTapUPSVPushMessageReceiver() {
    override fun onReceiveRegId(context: Context?, regId: String?) {
        super.onReceiveRegId(context, regId)
        AppLog.logd(TAG, "onReceivePassThroughMessage")
        PushManager.handleMessage(regId)
    }

    companion object {
        private const val TAG = "PushMessage_Vivo"
    }
}
