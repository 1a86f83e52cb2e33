/*
 * Wraps a remote-assistance engine behind IORTCManager. setMicMuted fills the shared parameters
 * and requests a WebRTC token on the IO dispatcher; doSuccess then creates the engine on the main
 * thread, and joinRoom enters a room once the engine exists. Engine events arrive in rtcListener,
 * which updates the valid, connected and mediaDisconnected flags right away and posts results to
 * the CallStateListener, usually after disconnect, then drops that listener. disconnect frees the
 * renderer, bitmap, engine, audio manager and network layer only while valid is false, so every
 * session-ending path clears valid first.
 */
package com.coloros.sharescreen.ortcmanager.manager

import android.accessibilityservice.GestureDescription
import android.content.Intent
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import app.channel.CallStateListener
import app.channel.ShareSessionListener
import app.channel.ShareStateListener
import cloudconfig.CloudConfigManager
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.OpenIdUtil
import com.coloros.sharescreen.common.utils.SampleCounter
import com.coloros.sharescreen.common.utils.IdPrefixProvider
import com.coloros.sharescreen.interfacemanager.ortc.IORTCManager
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason
import com.coloros.sharescreen.request.NetRequest
import com.coloros.sharescreen.request.RequestApplication
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.request.SharePrefStore
import com.coloros.sharescreen.request.model.bean.WebRtcToken
import com.oplus.ortc.StatsReport
import com.oplus.ortc.remoteassistance.Assistance
import com.oplus.ortc.remoteassistance.AssistanceListener
import com.oplus.ortc.remoteassistance.AssistanceParameters
import com.oplus.ortc.remoteassistance.ui.AssistanceTextureViewRender
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ORTCManagerImpl : IORTCManager {

    companion object {
        private const val TAG = "ORTCManagerImpl"
    }

    /**
     * Last frame copied from the local renderer by setLocalRender, redrawn onto a new remote
     * renderer by restorePreviewVideoFrame, and recycled and cleared by disconnect.
     */
    private var previewBitmap: Bitmap? = null

    /**
     * Launches a main-thread coroutine and returns at once without waiting for it; a null view or
     * one that is not an AssistanceTextureViewRender draws nothing.
     */
    suspend fun restorePreviewVideoFrame(view: TextureView?) {
        GlobalScope.launch(Dispatchers.Main) {
            // Copying the field into a local lets Kotlin smart-cast it and keeps the null check,
            // the recycled check and the render on the same object.
            val bitmap = previewBitmap
            if (bitmap != null && !bitmap.isRecycled) {
                if (view is AssistanceTextureViewRender) {
                    view.renderBitmap(bitmap)
                }
            }
        }
    }

    /**
     * One sampler shared by the remote-gesture log and the local-touch log, so both count against
     * the same sampling.
     */
    private val touchLog = SampleCounter()
    /**
     * Kept by joinRoom, together with mediaProjectionIntent, so signErrorForTokenSuccess can enter
     * the same room again after a fresh token.
     */
    private var roomId: String = ""
    /**
     * Used only to report onSessionStart when the engine says it was destroyed.
     */
    private var listener: ShareSessionListener? = null
    /**
     * Set by setCallback and set to null after each session-ending event (media failure, remote
     * disconnect, error, hangup), so later events reach no one until setCallback is called again.
     */
    private var assistListener: CallStateListener? = null
    private var assistance: Assistance? = null
    /**
     * Stored only on the first setMicMuted call; it gets onStop after the engine is created or
     * onError when the token request fails.
     */
    private var callback: ShareStateListener? = null
    /**
     * A single parameter object reused for every engine: setMicMuted configures it, each token
     * success overwrites its token, and reEnterRoom reads that token.
     */
    private val parameters: AssistanceParameters = AssistanceParameters()
    private var audioManager: AssistanceAudioManager? = null

    /**
     * False until the first MEDIA_CONNECTED. Media failure, remote disconnect, most errors and
     * hangup clear it. isScreenSharing returns it, and disconnect only tears down while it is
     * false.
     */
    private var valid: Boolean = false
    /**
     * Set on the first media connection and cleared by joinRoom and disconnect; here it is only
     * read for logging.
     */
    private var connected: Boolean = false
    /**
     * True from MEDIA_DISCONNECTED until the next MEDIA_CONNECTED or disconnect; isConnected
     * returns this value.
     */
    private var mediaDisconnected: Boolean = false

    /**
     * Remembered so a repeated setRemoteRender with the same view is skipped and so disconnect can
     * release it.
     */
    private var renderer: AssistanceTextureViewRender? = null

    private var mediaProjectionIntent: Intent? = null

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun tryRequestToken(
        funSuccess: ((WebRtcToken) -> Unit)?,
        funFail: ((Int, String) -> Unit)?
    ) {
        // The user id is read on the calling thread. The device id, network call and callbacks run
        // inside the IO coroutine.
        val webRtcUserId = IdPrefixProvider.getOrCreateUserId()
        GlobalScope.launch(Dispatchers.IO) {
            // The device id is fetched only once and cached in SharePrefStore; later requests
            // reuse the stored value.
            if (SharePrefStore.spDuid.isBlank()) {
                SharePrefStore.spDuid = (
                    OpenIdUtil.getDuid(RequestApplication.appContext)
                )
            }
            val body = HashMap<String, String>()
            body["vaId"] = SharePrefStore.spDuid
            body["webRtcUserId"] = webRtcUserId
            // Both callbacks go to NetRequest unchanged; which one runs decides whether an engine
            // gets created or the failure is reported.
            NetRequest.requestWebRtcToken(
                body, funSuccess,
                funFail
            )
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun doSuccess(data: WebRtcToken) {
        // The token is stored before the engine is built so createEngine sees it in parameters; it
        // is also stored when the engine already exists.
        parameters.setToken(data.token)
        GlobalScope.launch(Dispatchers.Main) {
            // A second token response after the engine exists is only logged, so at most one
            // engine is alive at a time.
            if (assistance != null) {
                LogUtils.logFailure(TAG, "request token success, but assistance is initialed")
                return@launch
            }
            assistance = Assistance.createEngine(BaseApplication.appContext, parameters, rtcListener)
            LogUtils.logStatus(TAG, "assistance Initialized! callback=${callback}")
            // onStop here means the engine was created; the stored callback receives it on the
            // main thread.
            callback?.onStop()
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun doFailed(code: Int, errorMsg: String) {
        // assistance stays null, so the next setMicMuted call goes down the creation path and
        // requests a token again.
        LogUtils.logFailure(TAG, "doFailed = $code, $errorMsg")
        GlobalScope.launch(Dispatchers.Main) {
            callback?.onError()
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun startAudioManager(){
        // The audio manager is created once per engine session; disconnect releases it and sets it
        // to null so the next session can create a new one.
        if (audioManager != null) { return }
        audioManager = AssistanceAudioManager.create(BaseApplication.appContext)
        LogUtils.logMessage(TAG, "Starting the audio manager...")
        audioManager!!.setDeviceListener(object : AssistanceAudioManager.AudioDeviceListener {
            override fun onAudioDevicesChanged(
                device: AssistanceAudioManager.AudioDevice?,
                set: Set<AssistanceAudioManager.AudioDevice>?
            ) {
                // Device changes with a null device or set are dropped; the others are only
                // logged.
                if (set == null || device == null) {
                    return
                }
                handleAudioDevicesChanged(device, set)
            }
        })
    }

    private fun handleAudioDevicesChanged(
        device: AssistanceAudioManager.AudioDevice?,
        set: Set<AssistanceAudioManager.AudioDevice>?
    ) {
        LogUtils.logMessage(TAG, "onAudioManagerDevicesChanged: $set, selected: $device")
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun signErrorForTokenSuccess(data: WebRtcToken) {
        LogUtils.logMessage(TAG, "signErrorForTokenSuccess")
        // Used after a signature error: the fresh token replaces the old one before the room is
        // entered again.
        parameters.setToken(data.token)
        GlobalScope.launch(Dispatchers.Main) {
            // An established session re-enters with the new token. Before the first media
            // connection it does a normal enterRoom with the saved roomId and intent, which does
            // nothing if no engine exists.
            if (valid) {
                if (this@ORTCManagerImpl.assistance != null) {
                    this@ORTCManagerImpl.assistance!!.reEnterRoom(parameters.token)
                } else {
                    LogUtils.logFailure(TAG, "signErrorForTokenSuccess, assistance is null")
                }
            } else {
                this@ORTCManagerImpl.assistance?.enterRoom(
                    roomId, IdPrefixProvider.getOrCreateUserId(), mediaProjectionIntent
                )
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun signErrorForTokenFailed(code: Int, errorMsg: String) {
        // A failed refresh is only logged; there is no retry and the session state is left as it
        // was.
        LogUtils.logMessage(TAG, "signErrorForTokenFailed = $code, $errorMsg")
    }





    /**
     * Engine callbacks. Flag changes happen on the engine's calling thread, while listener
     * notifications are mostly posted to the main thread. onRemoteData, onAssistanceDestroyed and
     * the WS_FAILED branch call their targets directly.
     */
    private val rtcListener = object : AssistanceListener {
        override fun onCapturerStoped() {
            LogUtils.logFailure(TAG, "onCapturerStoped()")
        }

        override fun onConnectionChanged(state: AssistanceListener.ConnectionState?) {
            LogUtils.logMessage(TAG, "onConnectionChanged, state:$state, valid:$valid")
            // A null state is ignored, so none of the flags change.
            if (null == state) return

            when (state) {
                // Only forwards onCallAnswered; no flag changes and no teardown.
                AssistanceListener.ConnectionState.WS_REMOTE_LOST -> {
                    LogUtils.logFailure(TAG,
                        "onConnectionChanged, WS_REMOTE_LOST, interrupt connection"
                    )
                    GlobalScope.launch(Dispatchers.Main) { assistListener?.onCallAnswered() }
                }
                /***
                 * 音频通路或视频通路 peerconnection已关闭
                 */
                AssistanceListener.ConnectionState.MEDIA_DISCONNECTED -> {
                    LogUtils.logFailure(TAG, "onConnectionChanged, media disconnected")
                    // Makes isConnected return true until media connects again or disconnect runs.
                    mediaDisconnected = true
                    GlobalScope.launch(Dispatchers.Main) { assistListener?.onCallFinished() }
                }
                /***
                 * 音频通道或视频通道建立
                 */
                AssistanceListener.ConnectionState.MEDIA_CONNECTED -> {
                    // validTemp saves the state before valid is set to true below, because the
                    // coroutine runs later. For example, the first MEDIA_CONNECTED (valid false)
                    // sets connected, starts audio and sends onCallRejected; a later one sends
                    // only onCallEnded.
                    val validTemp = valid
                    if (!valid) {
                        connected = true
                        GlobalScope.launch(Dispatchers.Main) { startAudioManager() }
                    }
                    mediaDisconnected = false
                    LogUtils.logFailure(TAG, "onConnectionChanged, media connected, valid:$valid")

                    GlobalScope.launch(Dispatchers.Main) {
                        if (validTemp) {
                            assistListener?.onCallEnded()
                        } else {
                            assistListener?.onCallRejected()
                        }
                    }
                    // Set after the coroutine is launched; that coroutine must read validTemp,
                    // since valid is already true by the time it runs.
                    valid = true
                }
                AssistanceListener.ConnectionState.WS_FAILED -> {
                    LogUtils.logFailure(TAG, "onConnectionChanged, ws failed! need re-enter room. valid:$valid" +
                            ", mConnected=${connected}")
                    // After media has connected once, a signalling failure re-enters with the
                    // current token and sends onCallRinging. Before that it hangs up with
                    // NET_ERROR, which clears valid and tears everything down.
                    if (valid) {
                        if (assistance != null) {
                            assistance!!.reEnterRoom(parameters.token)
                        } else {
                            LogUtils.logFailure(TAG, "WS_FAILED, assistance is null")
                        }
                        GlobalScope.launch(Dispatchers.Main) { assistListener?.onCallRinging() }
                    } else {
                        hangupWithReason(HangupReason.NET_ERROR)
                    }
                }
                /***
                 * 音频通路或视频通路失败, 断开连接
                 */
                AssistanceListener.ConnectionState.MEDIA_FAILED -> {
                    LogUtils.logFailure(TAG,
                        "onConnectionChanged, media failed, interrupt connection"
                    )
                    // valid is cleared before disconnect runs, so disconnect does the full
                    // teardown. Inside the coroutine the order is: tear down, notify, then drop
                    // the listener.
                    valid = false
                    GlobalScope.launch(Dispatchers.Main) {
                        disconnect()
                        assistListener?.onCallCancelled()
                        assistListener = null
                    }
                }
                else -> {
                    /***
                     * do nothing
                     */
                }
            }
        }
        override fun onRemoteDisconnected() {
            LogUtils.logStatus(TAG, "onRemoteDisconnected")
            // Same teardown pattern as a media failure, but the notification sent is onCallMissed.
            valid = false
            GlobalScope.launch(Dispatchers.Main) {
                disconnect()
                assistListener?.onCallMissed()
                assistListener = null
            }
        }

        override fun onError(errReason: AssistanceListener.ErrorReason) {
            LogUtils.logFailure(TAG, "onError, errReason:$errReason")
            // An audio-record error is only logged. Every other error ends the session and sends
            // onCallConnected.
            if (errReason == AssistanceListener.ErrorReason.AUDIO_RECORD_ERR) { return }
            valid = false
            GlobalScope.launch(Dispatchers.Main) {
                disconnect()
                assistListener?.onCallConnected()
                assistListener = null
            }
        }

        override fun onRequestChangeRole(isSpeaker: Boolean) {
            // A role-change request is passed on as setVideoEnabled with the same boolean.
            GlobalScope.launch(Dispatchers.Main) { assistListener?.setVideoEnabled(isSpeaker) }
        }

        override fun onResponseChangeRole(isSpeaker: Boolean) {
            // A role-change response is passed on as setMuted with the same boolean.
            GlobalScope.launch(Dispatchers.Main) { assistListener?.setMuted(isSpeaker) }
        }

        override fun onPoorNetwork() {
            LogUtils.logMessage(TAG, "onPoorNetwork()")
            GlobalScope.launch(Dispatchers.Main) { assistListener?.onPoorNetwork() }
        }

        override fun onSystemAudioUnsupported(i: Int) {}

        override fun onRoleChangeSuccess() {}

        override fun onStatsReady(statsReports: Array<out StatsReport>?) {}

        override fun onPrivacyWindowUnsupported() {}

        override fun onServerInfo(serverInfo: Assistance.ServerInfo?) {}

        override fun onRemoteData(data: String?) {
            LogUtils.logRemote(TAG, "onRemoteData, data:$data")
            // Null data is dropped. showMessage runs on the engine's callback thread, not posted
            // to the main thread.
            if (data != null) {
                assistListener?.showMessage(data)
            }
        }

        override fun onRemoteEvent(gestureD: GestureDescription) {
            // Remote gestures are logged through the shared sampler and dispatched on the main
            // thread.
            LogUtils.logConditional(TAG, "operate_on_log [slave] onRemoteEvent() " +
                    "$gestureD, $assistListener", touchLog)
            GlobalScope.launch(Dispatchers.Main) { assistListener?.dispatchGesture(gestureD) }
        }

        override fun onPeerReady() {}

        override fun onAssistanceDestroyed() {
            LogUtils.logMessage(TAG, "onAssistanceDestroyed()")
            // Engine destruction is reported to the session listener as onSessionStart, called
            // directly.
            listener?.onSessionStart()
        }

        override fun onSignatureError(errorMsg: String) {
            LogUtils.logFailure(TAG, "onSignatureError, msg:$errorMsg")
            // Requests a new token with the sign-error handlers, so success re-enters or enters
            // the room depending on valid.
            tryRequestToken(
                ::signErrorForTokenSuccess,
                ::signErrorForTokenFailed
            )
        }
    }

    override fun joinRoom(roomId: String, mediaProjectionIntent: Intent?) {
        LogUtils.logMessage(TAG, "enterRoom =  $roomId, mediaProjectionIntent = $mediaProjectionIntent")
        // The room id and intent are saved before entering so a signature-error retry can reuse
        // them; with no engine yet, nothing is entered now.
        connected = false
        this.roomId = roomId
        this.mediaProjectionIntent = mediaProjectionIntent
        assistance?.enterRoom(roomId, IdPrefixProvider.getOrCreateUserId(), mediaProjectionIntent)
    }

    override fun setRoomListener(listener: ShareSessionListener) {
        this.listener = listener
    }

    override fun setAssistanceRender(assistanceRender: TextureView, tag: String) {
        LogUtils.logMessage(TAG, "initAssistanceRender, tag:$tag")
        // Other TextureView types are ignored; a matching view is made non-opaque before the
        // engine initialises it.
        if (assistanceRender is AssistanceTextureViewRender) {
            assistanceRender.setOpaque(false)
            assistance?.initAssistanceRender(assistanceRender)
        }
    }

    override fun setVideoEnabled(enable: Boolean) {
        val isMasterSide = RequestRecordInfo.isMasterSide
        LogUtils.logMessage(TAG,
            "setShareScreenMicEnabled() isMasterSide=$isMasterSide, enable=$enable"
        )
        // Microphone mute is always set to the opposite of enable, whichever side this is.
        assistance?.setMicrophoneMute(!enable)
        if (isMasterSide) {
            assistance?.setMicEnabled(enable)
            assistance?.setAudioInputMode(0)
            // The cloud gain is used only inside -10..10 and otherwise falls back to 2; for
            // example 15 gives 2 and -10 stays -10.
            val cloudMicGain = CloudConfigManager.getMicGain()
            val micGain = if (
                cloudMicGain in -10..10
            ) {
                cloudMicGain
            } else {
                2
            }
            LogUtils.logStatus(TAG, "setShareScreenMicEnabled() micGain=$micGain")
            assistance?.setMicrophoneGain(micGain)
        } else {
            // On the non-master side the mic stays enabled, and the input mode switches between 2
            // (enabled) and 1 (disabled).
            assistance?.setMicEnabled(true)
            if (enable) {
                assistance?.setAudioInputMode(2)
            } else {
                assistance?.setAudioInputMode(1)
            }
        }
    }

    override fun requestMediaProjection(mediaProjectionPermissionIntent: Intent) {
        // Like the engine pass-throughs below, this does nothing while assistance is null.
        assistance?.openShareScreen(mediaProjectionPermissionIntent)
    }

    override fun setFrontCamera(isFrontCamera: Boolean) {
        assistance?.responseChangeRole(isFrontCamera)
    }

    override fun setCameraEnabled(isCameraOn: Boolean) {
        assistance?.changeRole(isCameraOn)
    }

    override fun setSpeakerOn(on: Boolean) {
        assistance?.requestChangeRole(on)
    }

    override fun setMicMuted(isMuted: Boolean, callback: ShareStateListener) {
        // The first call without an engine records the master side, fills parameters and requests
        // a token. The engine then appears asynchronously in doSuccess. Once an engine exists,
        // only onStart is sent and the callback is not stored.
        if (assistance == null) {
            assistListener?.onCallHold()
            LogUtils.logMessage(TAG, "createEngine() isMaster=$isMuted")
            this.callback = callback
            RequestRecordInfo.isMasterSide = isMuted

            /***
             * 设置入参
             */
            val assistanceParameters = parameters
                .setMaster(isMuted)
                .setMediaReconnectTimeout(30 * 1000)
                .setSdkAppId(IdPrefixProvider.defaultUserId)
                .setVideoDefaultOn(!isMuted)
                .setVideoQuality(Assistance.VideoQuality.LOW)


            assistanceParameters.setCallStatsEnabled(true)

            /***
             * 请求token, 成功后创建assistance
             */
            tryRequestToken(::doSuccess, ::doFailed)

        } else {
            /***
             * 已经创建assistance
             */
            callback.onStart()
        }
    }

    override fun setConnectionListener(callback: ShareStateListener?) {
        // The stored callback is cleared only when this exact listener is passed; null or a
        // different listener leaves it in place.
        if (callback != null && this.callback == callback) { this.callback = null }
    }

    @MainThread
    override fun setLocalRender(renderer: TextureView?) {
        // Without an engine no snapshot is taken, so a bitmap saved earlier stays as it is.
        if (assistance == null) {
            LogUtils.logFailure(TAG, "assistance is recycle. bitmap:${previewBitmap != null}")
            return
        }
        if (null != renderer) {
                val bitmap = renderer.bitmap
                // A null bitmap from the view keeps the previous snapshot rather than clearing it.
                if (bitmap != null) { previewBitmap = bitmap }
        }
    }

    override fun setRemoteRender(renderer: TextureView) {
        if (renderer is AssistanceTextureViewRender) {
            /***
             * 避免重复赋值
             */
            if (this.renderer == renderer) {
                LogUtils.logFailure(TAG, "same render. ignore!")
                return
            }
            // A new renderer is stored, handed to the engine and given the saved preview frame.
            // The outer launch uses the default dispatcher, and restorePreviewVideoFrame moves the
            // drawing to the main thread.
            this.renderer = renderer
            assistance?.setAssistanceRender(renderer)
            GlobalScope.launch {
                restorePreviewVideoFrame(renderer)
            }
        }
    }

    override fun setVolume(volume: Int) {
        LogUtils.logMessage(TAG, "setScreenRotation :$volume")
        // The argument counts quarter turns: 1 becomes 90 and 3 becomes 270 degrees of screen
        // rotation.
        assistance?.setScreenRotation(volume * 90)
    }

    override fun setBitrate(bitrate: Int) {
        LogUtils.logMessage(TAG, "setTouchRotation :$bitrate")
        // Same quarter-turn scaling, applied to touch rotation; for example 2 becomes 180.
        assistance?.setTouchRotation(bitrate * 90)
    }

    override fun isScreenSharing(): Boolean {
        return valid
    }

    override fun isConnected(): Boolean {
        return mediaDisconnected
    }

    override fun hangupWithReason(reason: HangupReason): Boolean {
        // valid is cleared synchronously so the disconnect inside the coroutine does the full
        // teardown.
        valid = false
        LogUtils.logStatus(TAG, "assistListenerCallback = $assistListener")
        // The return value is taken before the coroutine runs: it is true when a listener was set
        // at call time.
        val isCallback = assistListener != null
        GlobalScope.launch(Dispatchers.Main) {
            LogUtils.logStatus(TAG, "hangUp, reason:$reason")
            disconnect()
            assistListener?.handleHangup(reason)
            assistListener = null
        }
        return isCallback
    }

    override fun setCallback(callback: CallStateListener) {
        assistListener = callback
    }

    override fun setAudioEnabled(enable: Boolean) {
        LogUtils.logMessage(TAG, "setHideBanner() enable=$enable")
        // The engine receives a fixed list of three window names along with the enable flag when
        // the privacy window is toggled.
        val filterWindow = ArrayList<String>()
        with(filterWindow){
            add("Simple Banner Window")
            add("NotificationShade")
            add("com.android.incallui")
        }
        assistance?.setPrivacyWindow(enable, filterWindow, null)
    }

    override fun showNotice(noticeReason: NoticeReason) {
        GlobalScope.launch(Dispatchers.Main) {
            LogUtils.logMessage(TAG, "notice(), noticeReason:$noticeReason")
            assistListener?.showNotice(noticeReason)
        }
    }

    override fun sendData(data: String) {
        assistance?.sendData(data)
    }

    override fun disconnect() {
        LogUtils.logMessage(TAG, "disconnect... valid:$valid")
        // Both flags are reset even when the early return below keeps the engine alive.
        connected = false
        mediaDisconnected = false
        // While valid is true nothing is released. Otherwise resources are freed in this order and
        // assistance becomes null, so the next setMicMuted builds a fresh engine.
        if (valid) { return }
        renderer?.release()
        renderer = null
        previewBitmap?.recycle()
        previewBitmap = null
        assistance?.destroy()
        assistance = null
        audioManager?.release()
        audioManager = null
        NetRequest.release()
    }

    override fun startMediaProjection(mediaProjectionPermissionIntent: Intent) {
        // Passes the projection intent to the engine's system-audio recording; this does nothing
        // without an engine.
        assistance?.recordSystemAudio(mediaProjectionPermissionIntent)
    }

    override fun onTouch(anchorView: View, event: MotionEvent) {
        LogUtils.logConditional(TAG,
            "operate_on_log [master] OnTouch call sdk assistance=$assistance",touchLog)
        // Local touches go to the engine together with their anchor view; the log line is sampled
        // through the shared touchLog.
        assistance?.onTouch(anchorView, event)
    }
}
