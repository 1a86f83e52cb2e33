/*
 * Runs the initiator's side of a share-screen request over the network. queryResult polls the
 * server for the other side's status, and doSuccess maps each status code to a hangup, timeout,
 * notice or state change. Two timers, one for push delivery and one for acceptance, report expiry
 * through StateManager, and cancelTimers stops both. The pushAgain flag, set from outside, changes
 * how status 4 and query failure -4 are handled. uploadResult reports this side's own status, and
 * its success is only logged.
 */
package com.coloros.sharescreen.connecting.initiator.netrequest

import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.TimerUtil
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason
import com.coloros.sharescreen.interfacemanager.uilogic.WhoAnswered
import com.coloros.sharescreen.request.NetRequest
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.request.model.bean.GetResult
import com.coloros.sharescreen.request.model.bean.UploadResult
import com.coloros.sharescreen.statemanager.StateManager
import app.net.NetResultController
import java.util.Timer

class InitiatorNetRequest {

    /**
     * When true, status 4 shows a notice and restarts a 30 s accept timer, and query failure -4 no
     * longer reports a timeout.
     */
    private var pushAgain: Boolean = false

    private var acceptTimer: Timer? = null

    /**
     * Cancelled as soon as status 4 arrives, so its notice fires only if that status never comes.
     */
    private var receivePushTimer: Timer? = null

    /**
     * There is one shared instance, so the timers and pushAgain are common to every caller of
     * getInstance.
     */
    companion object {
        private val instance = InstanceHolder.instance
        fun getInstance(): InitiatorNetRequest {
            return instance
        }
    }

    object InstanceHolder {
        val instance = InitiatorNetRequest()
    }

    private fun doSuccess(data: UploadResult?) {
        LogUtils.logDebug(
            "InitiatorNetRequest", "observerUploadResult, doSuccess data = ${data != null}"
        )
    }

    private fun doFailed(code: Int, msg: String) {
        LogUtils.logDebug(
            "InitiatorNetRequest", "observerUploadResult, doFailed = $code, $msg"
        )
        // Failure codes are handed on to NetResultController after logging; nothing else is done
        // here.
        NetResultController.handleFailCode(code, msg)
    }

    private fun doQueryFailed(code: Int, msg: String) {
        LogUtils.logDebug("InitiatorNetRequest", "doQueryFailed = $code, $msg")
        // -4 reports a timeout only when pushAgain is false, and -6 hangs up with a network error.
        // The range 1003001..1003007 is inclusive, so 1003008 falls to the else branch and hangs
        // up as a request timeout.
        when (code) {
            -4 -> {
                if (!pushAgain) {
                    StateManager.instance.notifyTimeOut(TimeOutReason.OTHER_SIDE_NOT_RESPONSE)
                }
            }
            -6 -> {
                // 网络异常
                InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.NET_ERROR)
            }
            in 1003001..1003007 -> {
                InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.REQUEST_TOKEN_ERROR)
            }
            else -> InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.OTHER_SIDE_REQUEST_TIME_OUT)
        }
    }

    private fun doSuccess(data: GetResult?) {
        LogUtils.logDebug("InitiatorNetRequest", "doSuccess data = $data")
        // Null data gives a null status that matches no branch, and unlisted codes such as 8 are
        // also ignored.
        when (data?.status) {
            4 -> {
                // 取消推送超时
                receivePushTimer?.cancel()
                if (pushAgain) {
                    // 推送再来一次，通知界面关闭弹窗提示
                    InterfaceManager.webrtcInterface.showNotice(NoticeReason.OTHER_SIDE_RECV_PUSH_AGAIN)
                    cancelTimers()
                    startReceiverAcceptTimeoutTimer(30000L)
                }
                // 对端接收邀请后应答验证
                queryResult(true, 0, listOf(4))
            }
            5 -> InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.OTHER_SIDE_REFUSE)
            6 -> StateManager.instance.setWhoAnswered(WhoAnswered.OTHER_SIDE)
            9 -> {
                StateManager.instance.stopOrtc()
            }
            12 -> InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.END_SHARING_NOT_CONNECTED)
            7, 14, 19, 20, 21, 22 -> {
                LogUtils.logWarn(
                    "InitiatorNetRequest", "receiverExecuteFail data.status=${data?.status}"
                )
                StateManager.instance.releaseOrtc()
            }
            15 -> InterfaceManager.webrtcInterface.hangupWithReason((HangupReason.OTHER_SIDE_INCALL))
            16 -> InterfaceManager.webrtcInterface.hangupWithReason((HangupReason.OTHER_SIDE_ONLY_CONTACT))
            17 -> InterfaceManager.webrtcInterface.hangupWithReason((HangupReason.OTHER_SIDE_DENY_ALL))
            18 -> InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.OTHER_SIDE_NOT_SUPPORT)
        }
    }

    /**
     * The two overloads differ in what they notify: the notice one is used by the push timer, the
     * timeout one by the accept timer.
     */
    private fun timerFinish(noticeReason: NoticeReason) {
        LogUtils.logDebug("InitiatorNetRequest", "timerFinish() noticeReason=${noticeReason.name}")
        StateManager.instance.notifyNotice(noticeReason)
    }

    private fun timerFinish(timeOutReason: TimeOutReason) {
        LogUtils.logDebug("InitiatorNetRequest", "timerFinish() ${timeOutReason.name}")
        StateManager.instance.notifyTimeOut(timeOutReason)
    }

    /**
     *　取消定时器
     */
    fun cancelTimers() {
        acceptTimer?.cancel()
        receivePushTimer?.cancel()
    }

    /**
     * 权限处理超时,切换为短信查询
     */
    fun changeToSmsQuery(time: Int) {
        LogUtils.logDebug("InitiatorNetRequest", "changeToSmsQuery(), time:$time")
        // Polling uses the 2 s interval. For time 90 it runs 45 polls, and the accept timer is
        // reset to 90000 ms. For time 30, polling stretches to 150 polls while the timer stays at
        // 30000 ms.
        queryResult(false, time, listOf(4))
        cancelTimers()
        startReceiverAcceptTimeoutTimer(time * 1000L)
    }

    /**
     * 获取应答、传输的状态
     *   @param startNow: 是否立即查询
     *   @param leftTime: 远程协助的权限处理倒计时
     *   @param ignoreStatusList: 客户端接收到不处理的状态列表
     */
    fun queryResult(startNow: Boolean, leftTime: Int, ignoreStatusList: List<Int>) {
        val map = HashMap<String, String>()
        map["instructionId"] = RequestRecordInfo.assistanceApply.instructionId
        // With startNow, polling runs 60 times at 1 s. Otherwise a leftTime under 60 becomes 300,
        // and the poll count is the wait in seconds divided by the 2 s interval: leftTime 120
        // gives 60 polls.
        val intervalMs = if (startNow) {
            1000L
        } else {
            2000L
        }
        val frequency = if (startNow) {
            60
        } else {
            val waitTime = if (leftTime < 60) {
                300
            } else {
                leftTime
            }
            ((waitTime * 1000 / 2000L).toInt())
        }
        // Results go to the GetResult overload of doSuccess, and failures go to doQueryFailed.
        NetRequest.requestGetResult(
            map, {
                doSuccess(it)
            }, ::doQueryFailed, ignoreStatusList, intervalMs, frequency
        )
    }

    /**
     * 启动对端应答超时定时器
     */
    fun startReceiverAcceptTimeoutTimer(timeout: Long) {
        // Any earlier accept timer is cancelled first, so at most one is pending. Callers pass
        // milliseconds.
        acceptTimer?.cancel()
        acceptTimer = TimerUtil.scheduleTimer(timeout) {
            timerFinish(TimeOutReason.OTHER_SIDE_NOT_RESPONSE)
        }
    }

    /**
     * 启动对端接收推送超时定时器
     */
    fun startReceiverReceivePushTimeoutTimer(timeout: Long) {
        // On expiry this sends a notice, not a timeout, unlike the accept timer.
        receivePushTimer?.cancel()
        receivePushTimer = TimerUtil.scheduleTimer(timeout) {
            timerFinish(NoticeReason.OTHER_SIDE_NOT_RECV_PUSH)
        }
    }

    /**
     * 上报状态
     */
    fun uploadResult(status: Int) {
        val map = HashMap<String, String>()
        val packageName = BaseApplication.appContext.packageName
        map["packageName"] = packageName
        // Uploads use statusInstructionId, while queryResult uses instructionId from the same
        // assistanceApply record.
        map["instructionId"] = RequestRecordInfo.assistanceApply.statusInstructionId
        map["status"] = status.toString()
        NetRequest.uploadResult(map, {
            doSuccess(it)
        }, ::doFailed)
    }

    fun setPushAgain(push: Boolean) {
        // Read later by doSuccess and doQueryFailed, so it should be set before the status polling
        // it is meant to affect.
        pushAgain = push
    }
}
