/*
 * Callback contract for call state. Implementers receive ringing, connection, end, missed, answer,
 * reject, hold and poor-network events, apply mute and video changes, dispatch gestures and show
 * messages. Every method except showNotice must be implemented.
 */
package app.channel

import android.accessibilityservice.GestureDescription
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason

/**
 * 电话状态监听回调
 *
 */
interface CallStateListener {

    /**
     * 呼叫拨出或来电
     */
    fun onCallRinging()

    /**
     * 通话建立
     */
    fun onCallConnected()

    fun onPoorNetwork()

    fun setMuted(isMuted: Boolean)

    fun setVideoEnabled(enabled: Boolean)

    /**
     * 通话挂断
     */
    fun onCallFinished()

    /**
     * 未接电话
     */
    fun onCallMissed()

    /**
     * 接听
     */
    fun onCallAnswered()

    /**
     * 挂断
     */
    fun onCallCancelled()

    /**
     * 拒绝
     */
    fun onCallRejected()

    fun onCallEnded()

    /**
     * 通话保持
     */
    fun onCallHold()

    /**
     * 分发手势
     */
    fun dispatchGesture(gesture: GestureDescription)

    /**
     * 接收到对端挂断原因
     */
    fun handleHangup(reason: HangupReason): Boolean

    fun showMessage(msg: String)

    /**
     * The empty default lets implementers ignore notices.
     */
    fun showNotice(noticeReason: NoticeReason) {}
}
