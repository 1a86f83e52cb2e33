/*
 * Handles data messages through CompatibleDataMessageCallbackService in the same way. The base
 * class processes each message first, the log records the content only through encryptString, and
 * the raw content goes to PushManager.handleMessage.
 */
package com.coloros.familyguard.push.oplus

import android.content.Context
import util.encryptString
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.push.PushManager
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

class OplusPushMessageService : CompatibleDataMessageCallbackService() {

    override fun onCreate() {
        super.onCreate()
        AppLog.logd(TAG, "onCreate()")
    }

    override fun processMessage(context: Context, dataMessage: DataMessage) {
        super.processMessage(context, dataMessage)
        AppLog.logd(TAG, "processMessage() SptDataMessage: ${dataMessage.content.encryptString()}")
        PushManager.handleMessage(dataMessage.content)
    }

    companion object {
        private const val TAG = "PushMessage_Oplus"
    }
}
