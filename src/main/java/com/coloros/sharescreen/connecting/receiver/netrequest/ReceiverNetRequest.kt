/*
 * Network helpers for the receiving side. They query the instruction status, upload this side's
 * status, and run a one-minute timer that fires if this side does not answer. Query failures
 * become either a timeout or a hangup, depending on the error code. A successful query ends the
 * session only for status 13. The timer is kept in a field: startSelfNotResponseTimer schedules
 * one only when none is pending, the timer's callback clears the field, and cancelTimer stops it
 * early. One shared instance is reached through instance.
 */
package com.coloros.sharescreen.connecting.receiver.netrequest

import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.TimerUtil
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason
import com.coloros.sharescreen.request.NetRequest
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.request.model.bean.GetResult
import com.coloros.sharescreen.request.model.bean.UploadResult
import com.coloros.sharescreen.statemanager.StateManager
import java.util.Timer

class ReceiverNetRequest {

    private var timer: Timer? = null

    companion object {
        private const val TAG = "ReceiverNetRequest"
        val instance: ReceiverNetRequest = Holder.instance
    }

    private object Holder {
        val instance = ReceiverNetRequest()
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    private fun doQueryFailed(errorCode: Int, throwableTag: String) {
        LogUtils.logWarn(TAG, "doQueryFailed = $errorCode, $throwableTag")
        // -4 raises an OTHER_SIDE_NOT_RESPONSE timeout and -6 hangs up with NET_ERROR. Every other
        // code hangs up with END_SHARING_NOT_CONNECTED.
        if (errorCode == -4) {
            StateManager.instance.notifyTimeOut(TimeOutReason.OTHER_SIDE_NOT_RESPONSE)
        } else if (errorCode == -6) {
            InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.NET_ERROR)
        } else {
            InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.END_SHARING_NOT_CONNECTED)
        }
    }

    private fun onQuerySuccess(data: GetResult?) {
        LogUtils.logDebug(TAG, "doQuerySuccess data = $data")
        val taskExcutedStatus = data?.status
        // Null data, a missing status or any other status value leaves the session running.
        if (taskExcutedStatus != null && taskExcutedStatus == 13) {
            InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.CANCEL)
        }
    }

    fun queryStatus() {
        // The query uses statusInstructionId, while reportStatus sends instructionId.
        val queryParam = hashMapOf("instructionId" to RequestRecordInfo.pushReceiveInfo.statusInstructionId)
        NetRequest.requestGetResult(queryParam, { onQuerySuccess(it) }, this::doQueryFailed)
    }

    fun startSelfNotResponseTimer() {
        // 本端未响应时自动超时
        val currentTimer = timer
        // Calling this twice keeps the first deadline rather than restarting the minute.
        if (currentTimer == null) {
            timer = TimerUtil.scheduleOneMinuteTimer {
                StateManager.instance.notifyTimeOut(TimeOutReason.SELF_NOT_RESPONSE)
                // Resetting the field lets a later call start a fresh timer after this one has
                // fired.
                timer = null
            }
        }
    }

    fun reportStatus(status: Int) {
        val uploadParam = HashMap<String, String>()
        val appPkgName = BaseApplication.appContext.packageName
        uploadParam["packageName"] = appPkgName
        uploadParam["instructionId"] = RequestRecordInfo.pushReceiveInfo.instructionId
        uploadParam["status"] = status.toString()
        // Both callbacks only log, so a failed upload is not retried and does not change state.
        NetRequest.uploadResult(uploadParam, { onUploadSuccess(it) }, this::doUploadFailed)
    }

    private fun doUploadFailed(errorCode: Int, throwableTag: String) {
        LogUtils.logWarn(TAG, "doUploadFailed = $errorCode, $throwableTag")
    }

    private fun onUploadSuccess(result: UploadResult?) {
        LogUtils.logDebug(TAG, "doUploadSuccess data = ${result != null}")
    }

}
