/*
 * Runs the screen-sharing float windows as an unbound service that turns start intents and app
 * foreground changes into messages on one background HandlerThread. onStartCommand forwards an
 * integer message id and a bundle from the intent extras, and the app-switch listener posts
 * delayed 1007 messages. WorkHandler dispatches each id, updating CurrentState and calling
 * FloatWindowManager. onCreate must run before any message is posted, because the handler and the
 * manager are lateinit fields set there.
 */
package com.coloros.sharescreen.floatwindow

import android.content.Context
import android.content.Intent
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import com.coloros.sharescreen.common.base.MainScopeService
import com.coloros.sharescreen.common.base.WeakRefHandler
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.compat.appswitch.AppSwitchListener
import com.coloros.sharescreen.floatwindow.floatwindow.FloatWindowManager
import com.coloros.sharescreen.statemanager.biz.state.ShareState
import com.coloros.sharescreen.statemanager.observer.AppSwitchObserver
import kotlinx.coroutines.launch
import app.sharestate.CurrentState

@Suppress("SameParameterValue")
class FloatManagerService : MainScopeService() {
    companion object {
    }

    private lateinit var mContext: Context
    private lateinit var mFloatWindowManager: FloatWindowManager
    private lateinit var mWorkHandler: WorkHandler

    /**
     * Both callbacks first remove any pending 1007 message, so switches within 150 ms collapse to
     * the last one: entering at 0 ms and exiting at 100 ms delivers only arg1 = 0, at 250 ms.
     */
    private val appSwitchListener = object : AppSwitchListener {
        override fun onSelfAppEnter() {
            LogUtils.logDebug("FloatManagerService", "onSelfAppEnter()")
            // 1007: app foreground change, arg1 = 1 means the app came to the foreground
            mWorkHandler.removeMessages(1007)
            with(mWorkHandler.obtainMessage(1007)) {
                arg1 = 1
                mWorkHandler.sendMessageDelayed(this, 150)
            }
        }

        override fun onSelfAppExit() {
            LogUtils.logDebug("FloatManagerService", "onSelfAppExit()")
            sendAppExitMsg(150)
        }
    }

    /**
     * Called by the exit callback with a 150 ms delay and by message 1002 with 1000 ms; delay is
     * passed to sendMessageDelayed in milliseconds.
     */
    private fun sendAppExitMsg(delay: Long) {
        LogUtils.logDebug("FloatManagerService", "sendAppExitMsg()")
        // 1007: app foreground change, arg1 = 0 means the app left the foreground
        mWorkHandler.removeMessages(1007)
        with(mWorkHandler.obtainMessage(1007)) {
            arg1 = 0
            mWorkHandler.sendMessageDelayed(this, delay)
        }
    }

    override fun onCreate() {
        LogUtils.logDebug("FloatManagerService", "onCreate")
        mContext = this
        mFloatWindowManager = FloatWindowManager

        // All handler work runs on this single background-priority thread, in posting order.
        val workThread = HandlerThread("ShareScreen_FloatManagerService",
            Process.THREAD_PRIORITY_BACKGROUND)
        workThread.start()
        mWorkHandler = WorkHandler(workThread.looper, this)
        // Registered only after mWorkHandler exists, because the callbacks post to it.
        AppSwitchObserver.addListener(appSwitchListener)
    }

    override fun onDestroy() {
        LogUtils.logDebug("FloatManagerService", "onDestroy")
        // Unregistering first stops new 1007 posts; pending messages are then cleared before the
        // looper is quit.
        AppSwitchObserver.removeListener(appSwitchListener)
        mFloatWindowManager.removeAllWindow()
        mWorkHandler.removeCallbacksAndMessages(null)
        mWorkHandler.looper.quitSafely()
        super.onDestroy()
    }

    /**
     * Returns null, so the service can be started but not bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        // A missing intent or missing extras posts nothing and only defers to the base class.
        if (intent == null || extras == null) {
            LogUtils.logInfo("FloatManagerService", "onStartCommand null params. intent:$intent")
            return super.onStartCommand(intent, flags, startId)
        }
        val msgId = extras.getInt("extra_msg_id", -1)
        LogUtils.logDebug("FloatManagerService", "onStartCommand() msgId=$msgId")
        // -1 is the default when extra_msg_id is absent, so nothing is sent; any other id, known
        // or not, is posted with the extra_bundle Bundle, possibly null, as its data, and unknown
        // ids reach the empty else branch.
        if (msgId != -1) {
            val msg = mWorkHandler.obtainMessage(msgId)
            msg.data = extras.getBundle("extra_bundle")
            mWorkHandler.sendMessage(msg)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private inner class WorkHandler(
        looper: Looper,
        out: FloatManagerService
    ) : WeakRefHandler<FloatManagerService>(looper, out) {

        /**
         * ref is the service passed at construction; most branches launch a coroutine in the
         * service's scope, while 1007 is handled directly on the handler thread.
         */
        override fun handleRefMessage(msg: Message, ref: FloatManagerService) {
            LogUtils.logDebug("FloatManagerService", "WorkHandler msg.what=${msg.what}, arg1:${msg.arg1}")
            when (msg.what) {
                // Marks the share as waiting before opening the float window.
                1001 -> {
                    launch {
                        CurrentState.setShareState(ShareState.WAITING)
                        ref.mFloatWindowManager.startFloatWindow(mContext)
                    }
                }
                // After marking the share connected, schedules an app-exit switch 1000 ms later,
                // replacing any pending 1007.
                1002 -> {
                    launch {
                        CurrentState.setShareState(ShareState.CONNECTED)
                        sendAppExitMsg(1000)
                    }
                }
                1004 -> {
                    launch {
                        ref.mFloatWindowManager.refreshPreview()
                    }
                }
                1007 -> {
                    ref.mFloatWindowManager.onAppSwitch(msg.arg1)
                }
                1006 -> {
                    LogUtils.logDebug("FloatManagerService",
                        "MSG_CREATE_FLOAT_PREVIEW_VIEW ${CurrentState.previewWidth} ${CurrentState.previewHeight}")
                    launch {
                        // A zero width or height skips creation with a warning; otherwise the
                        // preview window is created first, and only then are the small window and
                        // panel removed.
                        if (CurrentState.previewWidth != 0 && CurrentState.previewHeight != 0) {
                            ref.mFloatWindowManager.createPreviewWindow(ref,
                                CurrentState.previewWidth,
                                CurrentState.previewHeight)
                            ref.mFloatWindowManager.removeSmallWindow()
                            ref.mFloatWindowManager.removePanel()
                        } else {
                            LogUtils.logWarning("FloatManagerService",
                                "preview size illegal ${CurrentState.previewWidth} x ${CurrentState.previewHeight}")
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
