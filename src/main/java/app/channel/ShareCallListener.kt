package app.channel

import android.accessibilityservice.GestureDescription
import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason
import com.coloros.sharescreen.interfacemanager.uilogic.WhoAnswered

/**
 * 电话状态监听回调
 *
 */
interface ShareCallListener {

    /**
     * Every member has an empty default body, so an implementer overrides only the callbacks it
     * needs.
     */
    fun onStart() {}

    fun onStop() {}

    fun onError() {}

    fun onReconnecting() {}

    fun onReconnected() {}

    /**
     * 呼叫拨出或来电
     */
    fun onCallRinging() {}

    /**
     * 通话建立
     */
    fun onCallConnected() {}

    fun onPoorNetwork() {}

    /**
     * setMuted and setMicMuted are separate members. Overriding one does not cover calls to the
     * other.
     */
    fun setMuted(isMuted: Boolean) {}

    fun setVideoEnabled(enabled: Boolean) {}

    /**
     * 通话挂断
     */
    fun onCallFinished() {}

    /**
     * 未接电话
     */
    fun onCallMissed() {}

    /**
     * 接听
     */
    fun onCallAnswered() {}

    /**
     * 挂断
     */
    fun onCallCancelled() {}

    /**
     * 拒绝
     */
    fun onCallRejected() {}

    /**
     * A callback distinct from onCallFinished. Both must be overridden to react to either.
     */
    fun onCallEnded() {}

    /**
     * 通话保持
     */
    fun onCallHold() {}

    /**
     * 分发手势
     */
    fun dispatchGesture(gd: GestureDescription) {}

    /**
     * Unlike handleHangup in CallStateListener, peer hangups arrive through onHangup, which
     * returns nothing.
     */
    fun showNotice(noticeReason: NoticeReason) {}

    /**
     * 发送传输数据
     */
    fun sendTransferData(transferData: BaseTransferData) {}

    /**
     * 对端挂断
     */
    fun onHangup(reason: HangupReason) {}

    /**
     * 对端接听
     */
    fun onAnswered(who: WhoAnswered) {}

    /**
     * 超时提醒
     */
    fun onTimeout(reason: TimeOutReason) {}

    /**
     * 设置本端静音状态
     */
    fun setMicMuted(isMuted: Boolean) {}

    /**
     * 设置音量
     */
    fun setVolume(volume: Int) {}

    /**
     * 开启或关闭录制
     */
    fun setRecording(isStart: Boolean) {}

    /**
     * 设置扬声器
     */
    fun setSpeakerOn(isOn: Boolean) {}

    /**
     * 设置摄像头开关状态
     */
    fun setCameraOn(isOn: Boolean) {}

    /**
     * The other side's supported functions changed (VersionSupporter holds the new flags).
     */
    fun onShareStop() {}

    /**
     * The other side is busy; the session disconnects after this.
     */
    fun onShareStart() {}

    /**
     * The receiver could not carry out the request; the session disconnects after this.
     */
    fun onShareReady() {}

    /**
     * The other side confirmed the role switch.
     */
    fun onShareResume() {}

    /**
     * The sharing side allowed or withdrew remote control.
     */
    fun onControlPermissionChange(allowed: Boolean) {}
}
