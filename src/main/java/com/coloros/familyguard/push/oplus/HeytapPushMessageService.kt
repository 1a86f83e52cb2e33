/*
 * Receives data messages from DataMessageCallbackService. After the base class processes each
 * message, its content is logged only in the form returned by encryptString and then passed
 * unchanged to PushManager.handleMessage. onCreate only adds a log line, and onDestroy just calls
 * the base class.
 */
package com.coloros.familyguard.push.oplus

import android.content.Context
import util.encryptString
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.push.PushManager
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService

/**
 * 文件描述: 推送服务
 */
class HeytapPushMessageService : DataMessageCallbackService() {

    override fun onCreate() {
        super.onCreate()
        AppLog.logd(TAG, "onCreate()")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun processMessage(context: Context, dataMessage: DataMessage) {
        super.processMessage(context, dataMessage)
        AppLog.logd(TAG, "processMessage() SptDataMessage: ${dataMessage.content.encryptString()}")
        PushManager.handleMessage(dataMessage.content)
    }

    companion object {
        private const val TAG = "PushMessage_Heytap"
    }
}
