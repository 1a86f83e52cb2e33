/*
 * Declares the screen-share call operations: callbacks, joining and leaving a room, audio, camera,
 * rendering, screen projection, data sending and hangup. Every method has a default body, so an
 * empty anonymous implementation acts as a safe fallback where each action does nothing and each
 * query returns false.
 */
package com.coloros.sharescreen.interfacemanager.ortc

import android.content.Intent
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import app.channel.CallStateListener
import app.channel.ShareSessionListener
import app.channel.ShareStateListener
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason

/**
 * 定义ORTC能力接口
 */
interface IORTCManager {

    /**
     * 设置SDK通话状态回调
     */
    fun setCallback(callback: CallStateListener) {}

    /**
     * 监听媒体流传输状态变化
     */
    fun setRoomListener(listener: ShareSessionListener) {}

    /**
     * 设置扬声器
     */
    fun setSpeakerOn(enable: Boolean) {}

    /**
     * 主动加入组网及入会
     */
    fun joinRoom(roomId: String, intent: Intent?) {}

    /**
     * 断开连接
     */
    fun disconnect() {}

    /**
     * 获取会议连接状态
     */
    fun isConnected(): Boolean {
        // The fallback reports not connected, so callers treat a missing implementation as having
        // no active meeting.
        return false
    }

    /**
     * 是否正处于共享屏幕的状态（手机屏幕共享）
     */
    fun isScreenSharing(): Boolean {
        // The fallback never reports sharing. The default setMicMuted also never invokes its
        // callback.
        return false
    }

    /**
     * 设置本地视频采集开关
     */
    fun setVideoEnabled(enable: Boolean) {}

    /**
     * 发送消息
     */
    fun sendData(data: String){}

    /**
     * 申请屏幕共享权限
     */
    fun requestMediaProjection(mediaProjectionPermissionIntent: Intent) {}

    /**
     * 初始化音频相关配置
     */
    fun setAudioEnabled(enable: Boolean) {}
    /**
     *设置前后摄像头
     */
    fun setFrontCamera(isFront : Boolean) {}
    /**
     * 控制麦克风开关
     */
    fun setMicMuted(micMuted: Boolean, callback: ShareStateListener) {}

    /**
     * 设置辅助渲染view
     *
     * @param assistanceRender 辅助渲染View
     * @param tag              标签
     */
    fun setAssistanceRender(assistanceRender: TextureView, tag: String) {}

    /**
     * 挂断电话
     * @param reason 挂断原因
     * @return true 用户已经接通时主动调用此接口则返回true，其他情况返回false
     */
    fun hangupWithReason(reason: HangupReason): Boolean {
        // The default false matches the documented case of no connected call being hung up by the
        // user.
        return false
    }

    /**
     * 显示异常情况通知
     */
    fun showNotice(noticeReason: NoticeReason) {}

    /**
     * 触摸事件传递
     */
    fun onTouch(view: View, event: MotionEvent) {}

    /**
     * 检测网络连接状态
     */
    fun setConnectionListener(rtcManager: ShareStateListener?) {}

    /**
     * 设置本地视频采集开关
     */
    fun setCameraEnabled(enable: Boolean) {}

    /**
     * 开始屏幕共享
     */
    fun startMediaProjection(mediaProjectionPermissionIntent: Intent) {
    }

    /**
     * 设置手机音量
     */
    fun setVolume(volume: Int) {}

    /**
     * 设置本地Render
     */
    fun setLocalRender(view: TextureView?) {}

    /**
     * 设置远端Render
     */
    fun setRemoteRender(render: TextureView) {}

    /**
     * 根据Level设置码率
     */
    fun setBitrate(bitrate: Int) {}
}
