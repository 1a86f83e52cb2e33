/*
 * Turns an internal verification result into a JSON-encoded VerifyResultData and delivers it
 * through a Messenger. sendVerifyResultMessage picks the mapping by type, matched ignoring case:
 * VERIFY_TYPE goes through createVerifyResultData and COMPLETE_TYPE through
 * createCompleteResultData. Each mapper rewrites the result code in place on the passed
 * InnerVerifyResultData, so the caller's object is changed, and then copies its fields into the
 * outgoing object. Nothing is sent when the messenger is null, and a null result still sends an
 * empty Message.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.text.TextUtils
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.tools.log.UCLogUtil

object SendMsgUtil {

    private fun createCompleteResultData(
        resultData: InnerVerifyResultData,
        sessionId: String?,
        requestId: String?
    ): VerifyResultData {
        // Order matters: an existing code is checked first, then success
        // ("COMPLETE_RESULT_CODE_SUCCESS" or a raw "200"), then the cancel flag. Anything else,
        // including null data, becomes FAILED; for example, code "500" with cancel=true becomes
        // CANCEL.
        when {
            "COMPLETE_RESULT_CODE_EXIST" == resultData.code -> {
                resultData.code = "COMPLETE_RESULT_CODE_EXIST"
            }
            "COMPLETE_RESULT_CODE_SUCCESS" == resultData.code || "200" == resultData.code -> {
                resultData.code = "COMPLETE_RESULT_CODE_SUCCESS"
            }
            resultData.data?.cancel == true -> {
                resultData.code = "COMPLETE_RESULT_CODE_CANCEL"
            }
            else -> {
                resultData.code = "COMPLETE_RESULT_CODE_FAILED"
            }
        }
        // Complete results never carry a ticket, so the third argument is null.
        return VerifyResultData(resultData.code, resultData.msg, null, sessionId, requestId)
    }

    private fun createVerifyResultData(
        resultData: InnerVerifyResultData,
        sessionId: String?,
        requestId: String?
    ): VerifyResultData {
        // A non-empty ticket counts as success even if cancel is also true; cancel is checked only
        // when the ticket is null or empty.
        when {
            !TextUtils.isEmpty(resultData.data?.ticket) -> resultData.code =
                "VERIFY_RESULT_CODE_SUCCESS"
            resultData.data?.cancel == true -> resultData.code =
                "VERIFY_RESULT_CODE_CANCEL"
            else -> resultData.code = "VERIFY_RESULT_CODE_FAILED"
        }
        return VerifyResultData(
            resultData.code,
            resultData.msg,
            resultData.data?.ticket,
            sessionId,
            requestId
        )
    }

    fun sendVerifyResultMessage(
        messenger: Messenger?,
        data: InnerVerifyResultData?,
        sessionId: String? = null,
        requestId: String? = null,
        type: String? = null
    ) {
        messenger?.let {
            val msg: Message = Message.obtain()
            if (data != null) {
                // An unrecognised or null type yields null, which is still passed to
                // JsonUtils.toJson and stored under the same bundle key.
                val verifyResultData: VerifyResultData? = when {
                    "VERIFY_TYPE".equals(type, true) -> createVerifyResultData(
                        data,
                        sessionId,
                        requestId
                    )
                    "COMPLETE_TYPE".equals(type, true) -> createCompleteResultData(
                        data,
                        sessionId,
                        requestId
                    )
                    else -> null
                }
                val resultBundle = Bundle()
                resultBundle.putString(
                    "KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT",
                    JsonUtils.toJson(verifyResultData)
                )
                msg.data = resultBundle
            }
            try {
                UCLogUtil.i(WebViewObserver.TAG, "send verify result msg")
                // A RemoteException, such as when the receiving process has died, is logged and
                // swallowed, so callers get no failure signal.
                messenger.send(msg)
            } catch (e: RemoteException) {
                UCLogUtil.e(WebViewObserver.TAG, e)
            }
        }
    }
}
