/*
 * Keeps a few flags taken from the remote side's messages and relays call, session and data events
 * to registered ShareCallListener callbacks. registerListeners hands callDispatcher and
 * sessionListener to the webrtc interface, and until it runs no events arrive. Remote data strings
 * are parsed by DataTransferManager, passed to SendDataImpl, cached and fanned out by
 * saveParseData, then forwarded raw to every callback. Most public notifiers post their loop to
 * the main thread through GlobalScope. The call events in callDispatcher instead loop on whatever
 * thread invokes them. Adding and removing listeners, and notifySessionStart, synchronize on the
 * instance.
 */
package com.coloros.sharescreen.statemanager.ortcstate

import android.accessibilityservice.GestureDescription
import app.channel.CallStateListener
import app.channel.ShareCallListener
import app.channel.ShareSessionListener
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason
import com.coloros.sharescreen.interfacemanager.uilogic.WhoAnswered
import com.coloros.sharescreen.sharing.view.ControlStateManager
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferManager
import com.coloros.sharescreen.statemanager.datatransfer.SendDataImpl
import com.coloros.sharescreen.statemanager.datatransfer.VersionSupporter
import com.coloros.sharescreen.statemanager.datatransfer.dataType.AllowControlData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.OperateTraceData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.RequestControlData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.ScreenLockData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.SupportFunctionData
import com.coloros.sharescreen.statemanager.datatransfer.dataType.SwitchRoleData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

class ORTCState {
    /**
     * Last allowControl value received from the peer; resetFlags sets it back to false.
     */
    private var allowControl = false

    /**
     * Last operateTrace value received from the peer; resetFlags does not touch it, so it keeps
     * its value across a reset.
     */
    private var operateTrace = false

    /**
     * Screen-lock state read through isLocked; set by ScreenLockData and cleared by resetFlags.
     */
    private var locked = false

    private val tag = ORTCState::class.java.simpleName

    /**
     * The list is copy-on-write, so loops in main-thread coroutines and in callDispatcher each
     * walk a snapshot. Adds or removes made meanwhile under the lock cannot break those loops.
     */
    private val callbacks = CopyOnWriteArrayList<ShareCallListener>()

    private val sessionListeners = mutableListOf<ShareSessionListener>()

    /**
     * Given to setRoomListener in registerListeners. It routes the room's session start into
     * notifySessionStart, so every registered session listener hears it under the lock.
     */
    private val sessionListener = object : ShareSessionListener {
        override fun onSessionStart() {
            notifySessionStart()
        }
    }

    @Synchronized
    fun addSessionListener(listener: ShareSessionListener) {
        // The contains check keeps duplicates out, so a listener added twice is still notified
        // once.
        if (!sessionListeners.contains(listener)) {
            sessionListeners.add(listener)
        }
    }

    @Synchronized
    fun addCallListener(callback: ShareCallListener) {
        // Duplicates are skipped the same way, and the debug log is written only when a callback
        // is really added.
        if (!callbacks.contains(callback)) {
            LogUtils.logDebug(
                tag, "addAssistListenerCallback, size:" +
                        "${callbacks.size},callback:$callback"
            )
            callbacks.add(callback)
        }
    }

    @Synchronized
    fun notifySessionStart() {
        // Runs on the caller's thread while holding the instance lock, so listeners are called
        // synchronously and in registration order.
        for (l in sessionListeners) {
            l.onSessionStart()
        }
    }

    @Synchronized
    fun removeSessionListener(listener: ShareSessionListener) {
        if (sessionListeners.contains(listener)) {
            sessionListeners.remove(listener)
        }
    }

    @Synchronized
    fun removeCallListener(callback: ShareCallListener) {
        if (callbacks.contains(callback)) {
            LogUtils.logDebug(
                tag, "removeWebRTCListenerCallback, size:" +
                        "${callbacks.size},callback:$callback"
            )
            callbacks.remove(callback)
        }
    }

    /**
     * Clears only the lock and control flags and notifies no one; callbacks learn of nothing until
     * the next message arrives.
     */
    fun resetFlags() {
        locked = false
        allowControl = false
    }

    /**
     * Updates the cached flag for each known message type and notifies listeners.
     * RequestControlData goes to ControlStateManager, and any type not listed here is ignored.
     */
    fun saveParseData(parseData: BaseTransferData) {
        when (parseData) {
            is AllowControlData -> {
                allowControl = parseData.allowControl
                LogUtils.logDebug(tag, "saveParseData allowControl $allowControl")
                controlPermissionUpdate(allowControl)
            }
            is ScreenLockData -> {
                // The flag is stored before the coroutine starts, so isLocked returns the new
                // value at once, even before callbacks run.
                locked = parseData.isLocked
                LogUtils.logDebug(tag, "saveParseData isLock $locked")
                GlobalScope.launch(Dispatchers.Main) {
                    for (callback in callbacks) {
                        callback.setCameraOn(locked)
                    }
                }
            }
            is OperateTraceData -> {
                operateTrace = parseData.operateTrace
                LogUtils.logDebug(tag, "saveParseData operateTrace $operateTrace")
                operateTraceChange(operateTrace)
            }
            is SupportFunctionData -> {
                supportFunctionChange(parseData.supportFunction)
            }
            is SwitchRoleData -> {
                switchRoleDataChange(parseData.flagSwitchData)
            }
            is RequestControlData -> {
                LogUtils.logDebug(tag, "RequestControlData")
                // Either side answers a control request step (ask, grant, refuse, withdraw) on the
                // main thread, with the dialogs ControlStateManager keeps.
                GlobalScope.launch(Dispatchers.Main) {
                    ControlStateManager.dealOnReceiveData(BaseApplication.appContext, parseData)
                }
            }
        }
    }

    /**
     * Must run before any call or session event is expected, because it is the only place
     * callDispatcher and sessionListener are installed.
     */
    fun registerListeners() {
        InterfaceManager.webrtcInterface.setCallback(callDispatcher)
        InterfaceManager.webrtcInterface.setRoomListener(sessionListener)
    }

    /**
     * The same flags value goes to both setVolume and setBitrate.
     */
    fun applySupportFlags(flags: Int) {
        InterfaceManager.webrtcInterface.setVolume(flags)
        InterfaceManager.webrtcInterface.setBitrate(flags)
    }

    /**
     * These overrides forward directly on the calling thread, unlike the launch-based notifiers
     * below, so callbacks here must cope with whatever thread the webrtc interface uses.
     */
    private val callDispatcher = object : CallStateListener {
        override fun onCallConnected() {
            for (callback in callbacks) {
                callback.onCallConnected()
            }
        }

        override fun onCallEnded() {
            for (callback in callbacks) {
                callback.onCallEnded()
            }
        }

        override fun setMuted(muted: Boolean) {
            for (callback in callbacks) {
                callback.setMuted(muted)
            }
        }

        override fun onCallRinging() {
            for (callback in callbacks) {
                callback.onCallRinging()
            }
        }

        override fun dispatchGesture(gd: GestureDescription) {
            for (callback in callbacks) {
                callback.dispatchGesture(gd)
            }
        }

        // Returns false when no callback is registered, so the caller can tell that nobody handled
        // the hangup. With two callbacks, both receive onHangup and the result is true.
        override fun handleHangup(reason: HangupReason): Boolean {
            if (callbacks.size == 0) {
                return false
            }
            for (callback in callbacks) {
                callback.onHangup(reason)
            }
            return true
        }

        override fun onCallAnswered() {
            for (callback in callbacks) {
                callback.onCallAnswered()
            }
        }

        override fun onCallHold() {
            LogUtils.logDebug(tag, "onWaiting")
            for (callback in callbacks) {
                callback.onCallHold()
            }
        }

        override fun setVideoEnabled(enabled: Boolean) {
            for (callback in callbacks) {
                callback.setVideoEnabled(enabled)
            }
        }

        override fun onCallMissed() {
            for (callback in callbacks) {
                callback.onCallMissed()
            }
        }

        override fun onCallRejected() {
            for (callback in callbacks) {
                callback.onCallRejected()
            }
        }

        override fun onCallCancelled() {
            for (callback in callbacks) {
                callback.onCallCancelled()
            }
        }

        override fun onPoorNetwork() {
            for (callback in callbacks) {
                callback.onPoorNetwork()
            }
        }

        override fun onCallFinished() {
            for (callback in callbacks) {
                callback.onCallFinished()
            }
        }

        // Each parsed item goes through three steps in order: SendDataImpl first (a new instance
        // per item), then saveParseData, then sendTransferData to every callback. A callback can
        // therefore hear one message twice, once as a specific event from saveParseData and once
        // as raw data.
        override fun showMessage(dataString: String) {
            DataTransferManager.getInstance().parseRemoteData(
                dataString,
                object : DataTransferManager.DataCallback {
                    override fun onDataReceived(transferData: BaseTransferData) {
                        SendDataImpl().onReceiveData(transferData)
                        this@ORTCState.saveParseData(transferData)
                        for (callback in callbacks) {
                            callback.sendTransferData(transferData)
                        }
                    }
                })
        }
    }

    /**
     * The isMainRender value is passed on unchanged as the argument to setMicMuted on the main
     * thread.
     */
    fun switchRender(isMainRender: Boolean) {
        LogUtils.logDebug(tag, "switch render. main:$isMainRender")
        GlobalScope.launch(Dispatchers.Main) {
            for (callback in callbacks) {
                callback.setMicMuted(isMainRender)
            }
        }
    }

    fun waitingTimeOut(reason: TimeOutReason) {
        // Only this reason gets the screen-sharing check; every other reason always notifies
        // callbacks and disconnects.
        if (reason == TimeOutReason.OTHER_SIDE_NOT_RESPONSE) {
            // 对=端未响应，但是响铃又超时，说明此时音视频通路已连接，丢弃此超时
            if (InterfaceManager.webrtcInterface.isScreenSharing()) {
                LogUtils.logWarn(tag, "waitingTimeOut for other side not response, " +
                        "but the media channel is valid, ignore it!")
                return
            }
        }
        // Within one coroutine, callbacks get onTimeout before disconnect runs, so they see the
        // timeout while the link is still up.
        GlobalScope.launch(Dispatchers.Main) {
            LogUtils.logDebug(tag, "waitingTimeOut(), reason:${reason}")
            for (callback in callbacks) {
                callback.onTimeout(reason)
            }
            InterfaceManager.webrtcInterface.disconnect()
        }
    }

    /**
     * The peer's flags are stored in VersionSupporter before callbacks run, so a callback that
     * queries VersionSupporter already sees the new value.
     */
    private fun supportFunctionChange(supportFlag: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            LogUtils.logDebug(tag, "supportFunctionChange(), supportFlag:${supportFlag}")
            VersionSupporter.setOtherSideSupportFlags(supportFlag)

            for (callback in callbacks) {
                callback.onShareStop()
            }
        }
    }

    /**
     * The received flag is passed as the argument to setVolume on each callback.
     */
    private fun switchRoleDataChange(flag: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            LogUtils.logDebug(tag, "switchRoleDataChange(), flag:${flag}")
            for (callback in callbacks) {
                callback.setVolume(flag)
            }
        }
    }

    /**
     * Posts to the main thread, so callers on any thread get an answer notification delivered on
     * the UI thread.
     */
    fun answer(who: WhoAnswered) {
        GlobalScope.launch(Dispatchers.Main) {
            LogUtils.logDebug(tag, "answer, who:$who")
            for (callback in callbacks) {
                callback.onAnswered(who)
            }
        }
    }

    /**
     * Public, and also reached from saveParseData when AllowControlData arrives. It only notifies
     * and leaves the stored allowControl flag unchanged.
     */
    fun controlPermissionUpdate(allow: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            LogUtils.logDebug(tag, "controlPermissionUpdate(), allowControl:${allow}")
            for (callback in callbacks) {
                callback.onControlPermissionChange(allow)
            }
        }
    }

    /**
     * Returns the cached value without locking; it reflects the last ScreenLockData received or
     * the last resetFlags call.
     */
    fun isLocked() = locked

    /**
     * The reason is passed unchanged to showNotice on each callback, on the main thread.
     */
    fun notice(reason: NoticeReason) {
        GlobalScope.launch(Dispatchers.Main) {
            LogUtils.logDebug(tag, "notice(), reason:${reason}")
            for (callback in callbacks) {
                callback.showNotice(reason)
            }
        }
    }

    /**
     * Public, and also called from saveParseData. The isOpen value is passed to setSpeakerOn and
     * is not stored in operateTrace here.
     */
    fun operateTraceChange(isOpen: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            LogUtils.logDebug(tag, "operateTraceChange(), isOpen:${isOpen}")
            for (callback in callbacks) {
                callback.setSpeakerOn(isOpen)
            }
        }
    }

    /**
     * Callbacks receive onShareStart, then the connection is dropped in the same main-thread
     * coroutine, so disconnect always follows the notifications.
     */
    fun otherSideBusying() {
        GlobalScope.launch(Dispatchers.Main) {
            LogUtils.logDebug(tag, "onOtherSideBusying()")
            for (callback in callbacks) {
                callback.onShareStart()
            }

            InterfaceManager.webrtcInterface.disconnect()
        }
    }

    /**
     * Same pattern as otherSideBusying: callbacks receive onShareReady first, then the webrtc
     * interface disconnects.
     */
    fun receiverExecuteFail() {
        GlobalScope.launch(Dispatchers.Main) {
            LogUtils.logWarn(tag, "receiverExecuteFail")
            for (callback in callbacks) {
                callback.onShareReady()
            }
            InterfaceManager.webrtcInterface.disconnect()
        }
    }

    /**
     * Only notifies (onShareResume) and keeps the connection, unlike the two failure paths above.
     */
    fun switchConfirm() {
        GlobalScope.launch(Dispatchers.Main) {
            LogUtils.logDebug(tag, "switchConfirm()")
            for (callback in callbacks) {
                callback.onShareResume()
            }
        }
    }

    /**
     * Each callback receives onReconnecting on the main thread. No flag or connection state
     * changes here.
     */
    fun switchRoleSuccess() {
        GlobalScope.launch(Dispatchers.Main) {
            LogUtils.logDebug(tag, "switchRoleSuccess()")
            for (callback in callbacks) {
                callback.onReconnecting()
            }
        }
    }
}
