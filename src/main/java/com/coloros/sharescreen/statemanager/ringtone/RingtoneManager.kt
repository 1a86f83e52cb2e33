/*
 * Plays and stops the call ringtones for a screen-share call, depending on the role passed to
 * setRingtoneState (1 is the sender, 2 the receiver). setRingtoneState registers the volume,
 * screen, app-switch and call-state listeners, sets isStartRingtoneWork and starts the calling
 * ringtone right away for the receiver. The listeners then stop audio or play the shutdown tone
 * through RingtonePlayer, and the play paths are gated on isStartRingtoneWork. stopRingtone
 * unregisters everything and resets all flags, so it must end each session before a new role can
 * take over.
 */
package com.coloros.sharescreen.statemanager.ringtone

import android.net.Uri
import androidx.annotation.MainThread
import audio.RingtoneType
import app.channel.ShareCallListener
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.DeviceUtils
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.compat.appswitch.AppSwitchListener
import com.coloros.sharescreen.interfacemanager.ringtone.RingtoneController
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason
import com.coloros.sharescreen.interfacemanager.uilogic.WhoAnswered
import com.coloros.sharescreen.statemanager.StateManager
import com.coloros.sharescreen.statemanager.observer.AppSwitchObserver
import com.coloros.sharescreen.statemanager.observer.ScreenActionObserver
import com.coloros.sharescreen.statemanager.observer.VolumeActionObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * RingtoneManager: 接通等待的铃声管理
 */
class RingtoneManager : RingtoneController {

    /**
     * True from registration in setRingtoneState until stopWork; each play method and each device
     * listener checks it, so once it is false none of them starts a sound.
     */
    private var isStartRingtoneWork = false

    /**
     * Role of this side; only set together with isStartRingtoneWork = true and cleared to null by
     * stopRingtone, so a non-null value means work is running.
     */
    private var screenCharacter: Int? = null

    // 异步状态同步是否成功
    private var isConnectSuccessSync = false

    /**
     * Set by startRingtone and cleared by most call-state callbacks; handleAppSwitch reads it to
     * decide whether the sender should replay the ringtone on returning to the foreground.
     */
    private var isWaitingRingtone = false

    companion object {

        const val TAG = "RingtoneManager"
    }

    @MainThread
    override fun setRingtoneState(character: Int) {
        // A null or changed role forces a full reset first, which clears isStartRingtoneWork; with
        // the same role the work is already running and the check below returns, so a repeated
        // call with the same role does nothing.
        if (screenCharacter == null || screenCharacter != character) {
            stopRingtone()
        }
        if (isStartRingtoneWork) {
            LogUtils.logDebug(TAG, "startWork skipped: isStartRingtoneWork = true")
            return
        }
        // The role and the flag must be set before tryStartRingtoneOnStartWork, which switches on
        // the role and whose play call returns early unless the flag is true.
        screenCharacter = character
        VolumeActionObserver.addListener(volumeActionListener)
        ScreenActionObserver.addListener(screenActionListener)
        AppSwitchObserver.addListener(appSwitchListener)
        StateManager.instance.addOrtcCallback(connectStateCallback)
        isStartRingtoneWork = true
        tryStartRingtoneOnStartWork()
        LogUtils.logDebug(TAG, "startWork: character: $character")
    }

    override fun startRingtone() {
        // The flag is kept even when playback is skipped because work has not started, so a later
        // foreground switch can still start the ringtone for the sender.
        isWaitingRingtone = true
        startWaitingRingtone("call startWaitingRingtone")
    }

    @MainThread
    override fun stopRingtone() {
        // stopWork must run before isStartRingtoneWork is reset below, since it returns early and
        // leaves the listeners registered when the flag is already false.
        stopWork()
        RingtonePlayer.release()
        screenCharacter = null
        isConnectSuccessSync = false
        isStartRingtoneWork = false
        isWaitingRingtone = false
        LogUtils.logDebug(TAG, "stopWorkAndClear")
    }

    /**
     * 只处理发送端(1)与接收端(2)两种角色
     * 发送端: 不做处理
     * 接收端: 启动来电铃声
     */
    private fun tryStartRingtoneOnStartWork() {
        // Role 1 plays nothing at start; role 2 rings immediately; any other value, for example 3,
        // throws after the listeners have already been registered.
        when (screenCharacter) {
            1 -> {
                // CHARACTER_MEDIA_SENDER: 不做处理
            }

            2 -> {
                startCallingRingtone("tryStartRingtoneOnStartWork: character=CHARACTER_MEDIA_RECEIVER")
            }

            else -> {
                throw IllegalArgumentException(
                    "screenCharacter must be " +
                            "RingtoneManager.CHARACTER_MEDIA_SENDER " +
                            "or RingtoneManager.CHARACTER_MEDIA_RECEIVER, " +
                            "screenCharacter=$screenCharacter"
                )
            }
        }
    }

    /**
     * 停止所有正在播放的铃声
     */
    private fun tryStopAllRingtone(reason: String) {
        // Unlike the play methods this does not check isStartRingtoneWork, so it stops audio even
        // after work has stopped.
        RingtonePlayer.stopAudio()
        LogUtils.logDebug(TAG, "tryStopAllRingtone: reason --> $reason")
    }

    private fun startShutdownRingtone(reason: String) {
        if (!isStartRingtoneWork) {
            LogUtils.logDebug(TAG, "startShutdownRingtone skipped: isStartRingtoneWork = false")
            return
        }

        // The shutdown tone plays only while work is running; callers stop any current ringtone
        // first or rely on RingtonePlayer to replace it.
        RingtonePlayer.playAudio(
            BaseApplication.appContext,
            RingtoneType.SHUTDOWN,
            false,
            false
        )
        LogUtils.logDebug(TAG, "startShutdownRingtone: reason --> $reason")
    }

    private fun startCallingRingtone(reason: String) {
        if (!isStartRingtoneWork) {
            LogUtils.logDebug(TAG, "startCallingRingtone skipped: isStartRingtoneWork = false")
            return
        }

        RingtonePlayer.playAudio(
            BaseApplication.appContext,
            RingtoneType.CALLING,
            true
        )
        LogUtils.logDebug(TAG, "startCallingRingtone: reason --> $reason")
    }

    private fun startWaitingRingtone(reason: String) {
        if (!isStartRingtoneWork) {
            LogUtils.logDebug(TAG, "startWaitingRingtone skipped: isStartRingtoneWork = false")
            return
        }

        // Plays the same CALLING type with the same arguments as startCallingRingtone; only the
        // log reason differs.
        RingtonePlayer.playAudio(
            BaseApplication.appContext,
            RingtoneType.CALLING,
            true
        )
        LogUtils.logDebug(TAG, "startWaitingRingtone: reason --> $reason")
    }

    /**
     * 应用切换: 进入前台为 1, 退出为 0
     */
    private val appSwitchListener = object : AppSwitchListener {
        // Foreground entry maps to flag 1 and exit to flag 0, the only two values handleAppSwitch
        // acts on.
        override fun onSelfAppEnter() {
            handleAppSwitch(1)
        }

        override fun onSelfAppExit() {
            handleAppSwitch(0)
        }
    }

    private fun handleAppSwitch(switchFlag: Int) {
        LogUtils.logDebug(TAG, "handleAppSwitch, flag:$switchFlag")
        val shouldPlayWaitingRingtone: Boolean // 期望的等待铃声状态
        when (switchFlag) {
            1 -> {
                shouldPlayWaitingRingtone = true
            }

            0 -> {
                shouldPlayWaitingRingtone = false
            }

            else -> {
                // Any other flag returns before a coroutine is launched.
                return
            }
        }

        // The 200 ms delay suspends on the main thread. The state checks come after it, so a
        // stopRingtone during the delay is honoured.
        GlobalScope.launch(Dispatchers.Main) {
            // 均延迟 200
            delay(200)
            if (!isStartRingtoneWork) {
                LogUtils.logDebug(TAG, "handleAppSwitch skipped: isStartRingtoneWork = false")
                return@launch
            }
            if (screenCharacter == null) {
                LogUtils.logDebug(TAG, "handleAppSwitch skipped: screenCharacter = null")
                return@launch
            }

            // Foreground: only the sender restarts, and only after startRingtone was called and no
            // onCallRejected arrived; e.g. sender, waiting, not yet rejected and player idle leads
            // to startWaitingRingtone. The receiver's ringtone is never restarted here.
            if (shouldPlayWaitingRingtone) {
                val isSender = screenCharacter == 1
                val shouldStartRingtone = (isSender && isWaitingRingtone && !isConnectSuccessSync)
                if (shouldStartRingtone && !RingtonePlayer.isPlaying()) {
                    startWaitingRingtone("handleAppSwitch: CHARACTER_MEDIA_SENDER")
                }
                LogUtils.logDebug(
                    TAG,
                    "app switch:$switchFlag, shouldPlayWaitingRingtone=$shouldStartRingtone"
                ) // 前台
            } else {
                // Background: the ringtone stops only when the whole app is in the background and
                // the keyguard is not locked, so a locked phone keeps ringing.
                val isFullBackground = BaseApplication.instance.isInBackground() // 全后台
                val isNotScreenLock = !DeviceUtils.isKeyguardLocked(BaseApplication.appContext) // 没锁屏
                if (isFullBackground && isNotScreenLock) {
                    tryStopAllRingtone("isFullBackgroundRunning: $screenCharacter")
                } else {
                    LogUtils.logDebug(
                        TAG,
                        "app switch:$switchFlag, isFullBackground=$isFullBackground, " +
                                "isNotScreenLock=$isNotScreenLock"
                    )
                }
            }
        }
    }

    private fun stopWork() {
        if (!isStartRingtoneWork) {
            LogUtils.logDebug(TAG, "stopWork skipped: isStartRingtoneWork = false")
            return
        }

        // Removes the same listener instances added in setRingtoneState; they are vals, so the
        // identities match.
        VolumeActionObserver.removeListener(volumeActionListener)
        ScreenActionObserver.removeListener(screenActionListener)
        AppSwitchObserver.removeListener(appSwitchListener)
        StateManager.instance.removeOrtcCallback(connectStateCallback)
        isStartRingtoneWork = false
    }

    private val screenActionListener = object : ScreenActionObserver.ScreenActionListener {
        override fun onReceiveScreenOff() {
            if (!isStartRingtoneWork) {
                LogUtils.logDebug(
                    TAG,
                    "onReceiveScreenOff skipped: isStartRingtoneWork == false"
                )
                return
            }

            // 关屏只关注接收端
            if (screenCharacter == 2) {
                // Screen off silences the receiver's ringtone but leaves flags as they are, so a
                // later event can still play the shutdown tone.
                tryStopAllRingtone("onReceiveScreenOff")
            }
        }
    }

    private val volumeActionListener = object : VolumeActionObserver.VolumeActionListener {
        override fun onVolumeChanged(uri: Uri) {
            if (!isStartRingtoneWork) {
                LogUtils.logDebug(
                    TAG,
                    "onReceiveVolumeChanged skipped: isStartRingtoneWork == false"
                )
                return
            }

            // 只关注接收端的声音变化
            if (screenCharacter == 2) {
                tryStopAllRingtone("onReceiveVolumeAction") // 收到后就让铃声停掉
            }
        }
    }

    /**
     * Every callback except onAnswered clears isWaitingRingtone; onCallRejected is the only one
     * setting isConnectSuccessSync true, which blocks the sender's replay in handleAppSwitch until
     * the next reset.
     */
    private val connectStateCallback = object : ShareCallListener {
        override fun onShareReady() {
            isConnectSuccessSync = false
            isWaitingRingtone = false
            tryStopAllRingtone("onReceiverExecuteFail")
        }

        override fun onTimeout(reason: TimeOutReason) {
            isConnectSuccessSync = false
            isWaitingRingtone = false
            startShutdownRingtone("waitingTimeOut: $reason") // 等待超时
        }

        override fun onCallConnected() {
            isConnectSuccessSync = false
            isWaitingRingtone = false
            tryStopAllRingtone("onError")
        }

        override fun onCallMissed() {
            isConnectSuccessSync = false
            isWaitingRingtone = false
            // Unlike the other callbacks, the shutdown tone is posted to the main dispatcher
            // instead of running on the calling thread.
            GlobalScope.launch(Dispatchers.Main) {
                startShutdownRingtone("onDisconnected")
            }
        }

        override fun onCallCancelled() {
            isConnectSuccessSync = false
            isWaitingRingtone = false
            tryStopAllRingtone("onConnectInterrupt")
        }

        override fun onCallRejected() {
            isConnectSuccessSync = true
            isWaitingRingtone = false
            tryStopAllRingtone("onConnectSuccessSync")
        }

        override fun onAnswered(who: WhoAnswered) {
            // Only an answer by this side stops the sound; the flags are left unchanged.
            if (who == WhoAnswered.SELF) {
                tryStopAllRingtone("onAnswered: $who")
            }
        }

        override fun onHangup(reason: HangupReason) {
            isWaitingRingtone = false
            // Current audio always stops first; the four listed reasons then play the shutdown
            // tone, CANCEL plays it only for the receiver, and any other reason stays silent.
            tryStopAllRingtone("onHangUp: $reason")
            when (reason) {
                HangupReason.END_SHARING,
                HangupReason.OTHER_SIDE_REFUSE,
                HangupReason.END_SHARING_NOT_CONNECTED,
                HangupReason.OTHER_SIDE_REQUEST_TIME_OUT -> {
                    startShutdownRingtone("onHangUp with ringtone: $reason")
                }

                HangupReason.CANCEL -> {
                    handleCancelHangUp() // 取消接听
                }

                else -> {
                    LogUtils.logDebug(TAG, "onHangUp: $reason")
                }
            }
        }

        override fun onShareStart() {
            isConnectSuccessSync = false
            isWaitingRingtone = false
            startShutdownRingtone("onOtherSideBusying") // 对面忙
        }

        // 取消接听后, 接收端直接以关机铃声结束
        private fun handleCancelHangUp() {
            // On the sender side a cancel only stops the audio, which onHangup has already done.
            if (screenCharacter == 2) {
                startShutdownRingtone("handleCancelHangUp: CANCEL, CHARACTER_MEDIA_RECEIVER")
            }
        }
    }

}
