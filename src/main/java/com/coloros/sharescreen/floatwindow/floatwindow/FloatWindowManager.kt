/*
 * Shows and removes the floating overlays of a screen share: a draggable ball, a scaled preview
 * window, a trace window and a panel dialog. prepare registers listeners for share-state changes,
 * preview-size changes, call callbacks and activity lifecycle. Those callbacks either tear
 * everything down through handleShareStop, onShareEnd and removeAllWindow, or move the share state
 * to PREVIEWING or CONNECTED and create the needed window. The view fields, the started guard and
 * the security and panel flags are shared by all callbacks. Work that touches views is moved to
 * the main thread with GlobalScope coroutines, usually after a short delay.
 */
package com.coloros.sharescreen.floatwindow.floatwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.base.ConfigurationListener
import com.coloros.sharescreen.common.extensions.dismissWhenShowing
import com.coloros.sharescreen.common.utils.FoldStateUtil
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ChangeListener
import com.coloros.sharescreen.common.utils.ShareSettings
import com.coloros.sharescreen.common.utils.ToastUtils
import com.coloros.sharescreen.compat.key.KeyEventManager
import com.coloros.sharescreen.connecting.roleswitch.RoleSwitchDialogUtil
import com.coloros.sharescreen.floatwindow.FloatWindowApplication
import com.coloros.sharescreen.floatwindow.network.NetworkObserver
import com.coloros.sharescreen.floatwindow.panel.PanelContentManager
import com.coloros.sharescreen.floatwindow.panel.PanelSwitchable
import com.coloros.sharescreen.floatwindow.panel.SwitchState
import com.coloros.sharescreen.floatwindow.tracewindow.TraceWindowManager
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.status.ShareType
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason
import com.coloros.sharescreen.interfacemanager.uilogic.WhoAnswered
import com.coloros.sharescreen.request.RequestWrapper
import com.coloros.sharescreen.statemanager.StateManager
import com.coloros.sharescreen.statemanager.biz.state.ShareState
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferUtils
import com.coloros.sharescreen.statemanager.datatransfer.VersionSupporter
import com.coloros.sharescreen.statemanager.securitypagestate.SecurityPageManager
import com.oplus.app.ISecurityPageController

import animation.FloatAnimator
import floatres.Dimens
import floatres.Layouts
import floatres.Strings
import overlay.compat.OverlayCompat
import shareactivity.ShareAwareActivity
import app.channel.ShareCallListener
import app.sharestate.CurrentState
import app.sysversion.AndroidVersion
import app.compat.WindowManagerCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The object keeps views and a dialog in static fields; every view is removed and its field nulled
 * when sharing ends, in onShareEnd and removeAllWindow.
 */
@SuppressLint("StaticFieldLeak")
object FloatWindowManager {
    private const val TAG = "FloatWindowManager"

    // Set Size
    private var ballSize = 0

    private var panelHeight = 0

    private var screenMargin = 0

    /**
     * Read once when the object is first used. The windowManager below is built from this context,
     * so both stay fixed for the life of the process.
     */
    private var appContext: Context = FloatWindowApplication.appContext

    private var windowManager: WindowManager = WindowManagerCompat.getWindowManager(appContext)

    /**
     * FloatSmallView
     */
    private var smallView: FloatSmallView? = null

    /**
     * FloatPreviewView
     */
    private var previewView: FloatPreviewView? = null

    /**
     * Set only through setPanelAlertDialog. It is dismissed on configuration change, on reconnect,
     * on share end and when a share-aware activity resumes, and panelDismissListener sets it back
     * to null once it is no longer showing.
     */
    private var panelDialog: AlertDialog? = null

    /**
     * smallView is running or not
     */
    @Volatile
    private var started = false

    /**
     * Written on the main thread by securityPageController and cleared in handleShareStop. While
     * it is true, onOperateTraceChanged(true) does not open the trace window.
     */
    private var securityPageActive = false // 安全页面是否激活

    /**
     * A plain flag set from outside through setPanelShowing, separate from
     * PanelContentManager.isPanelShowing(). onControlPermissionChange reads it and clears it.
     */
    private var panelShowing = false // 流转面板是否显示

    /**
     * Added in createSmallWindow and removed in removeSmallWindow, so configuration changes are
     * handled only while a ball exists.
     */
    private val configChangeListener = object : ConfigurationListener {
        override fun onConfigurationChanged(newConfig: Configuration) {
            LogUtils.logDebugMessage(TAG, "onChange() newConfig.orientation = ${newConfig.orientation}")
            // The screen size is refreshed first so that resetPosition and any rebuilt ball below
            // use the new screen dimensions.
            CurrentState.updateScreenSize(appContext)

            // Any open panel dialog is closed, because its layout was built for the old
            // configuration.
            val dialog = panelDialog
            if (dialog != null) {
                dialog.dismiss()
            }

            // The ball position is reset only on a real rotation change. Other changes, such as
            // uiMode, keep the ball where it is.
            val rotationChanged = CurrentState.checkWindowRotationChanged(newConfig)
            if (rotationChanged) {
                smallView?.resetPosition()
            }

            // 更新深色模式状态
            CurrentState.setPadMode((newConfig.uiMode and 0x20) != 0)
            LogUtils.logDebugMessage(TAG, "onChange() nightMode = ${CurrentState.isPadMode()}")

            // A density or font-scale change forces a full rebuild. removeSmallWindow clears
            // started, so startFloatWindow gets past its guard, and initData reads the ball size
            // from resources again. Any other change only refreshes the existing views.
            if (smallView?.isAttachedToWindow == true &&
                (CurrentState.checkDensityChanged(newConfig) || CurrentState.checkFontScaleChanged(newConfig))
            ) {
                LogUtils.logDebugMessage(TAG, "onChange() remove and add.")
                // The order matters. Removing the ball also removes this listener, and
                // createSmallWindow adds it again for the new ball.
                removeSmallWindow()
                removePanel()
                startFloatWindow(appContext)
                // The new ball attaches asynchronously, so verifyToShow waits for the attach. The
                // listener then removes itself so it fires only once.
                smallView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View?) {
                        smallView?.verifyToShow()
                        smallView?.removeOnAttachStateChangeListener(this)
                    }

                    override fun onViewDetachedFromWindow(view: View?) {
                    }
                })
            } else {
                // No rebuild is needed, so the ball is redrawn for the current state and the panel
                // content is closed.
                smallView?.updateViewByState()
                PanelContentManager.dismiss()
            }
        }
    }

    /**
     * Registered in prepare through StateManager.addOrtcCallback. Each callback either logs, tears
     * the share down through handleShareStop, or sets up the connected state through
     * handleConnectSuccess.
     */
    private val connectStateListener = object : ShareCallListener {
        // For APPLY_SCREEN_RECEIVE and WATCH_SCREEN_SEND the state becomes PREVIEWING and the
        // preview shows its lock screen. Every other share type becomes CONNECTED.
        private fun handleConnectSuccess() {
            when (CurrentState.getShareType()) {
                ShareType.APPLY_SCREEN_RECEIVE, ShareType.WATCH_SCREEN_SEND -> {
                    CurrentState.setShareState(ShareState.PREVIEWING)
                    previewView?.showLockScreen(StateManager.instance.isOrtcActive())
                }
                else -> CurrentState.setShareState(ShareState.CONNECTED)
            }
            PanelContentManager.updateSwitchState(true)
            // Audio is enabled from the hide-notification setting only for the send or
            // watch-receive roles, and only when the version supports hiding the banner.
            if (CurrentState.isSendOrWatchReceive() && VersionSupporter.isHideBannerSupported()) {
                InterfaceManager.webrtcInterface.setAudioEnabled(ShareSettings.spIsHideNotification)
            }
        }

        // The order is: the preview is removed, onShareEnd clears every window and the dialog, and
        // then the security flag is reset and the controller registered in onCallRejected is
        // unregistered.
        private fun handleShareStop() {
            removePreviewWindow()
            onShareEnd()
            securityPageActive = false
            SecurityPageManager.instance.unregister(securityPageController)
        }

        // This callback ends the share. It does not start one.
        override fun onShareStart() {
            super.onShareStart()
            LogUtils.logDebugMessage(TAG, "onOtherSideBusying")
            handleShareStop()
        }

        // isOpen is passed to onOperateTraceChanged, so true opens the trace window and false
        // removes it.
        override fun setSpeakerOn(isOpen: Boolean) {
            LogUtils.logDebugMessage(TAG, "onOperateTraceChange, isOpen:$isOpen")
            onOperateTraceChanged(isOpen)
        }

        // The lock screen is refreshed only while previewing. In any other state nothing visible
        // changes.
        override fun setCameraOn(isLocked: Boolean) {
            super.setCameraOn(isLocked)
            if (CurrentState.getShareState() == ShareState.PREVIEWING) {
                previewView?.showLockScreen(StateManager.instance.isOrtcActive())
            }
        }

        // The operate switch follows the grant: true gives OPEN and false gives CLOSE. When the
        // local panel flag is set, control request 3 is sent and the flag is cleared, so the
        // request goes out once for each showing. The ball is then redrawn.
        override fun onControlPermissionChange(granted: Boolean) {
            super.onControlPermissionChange(granted)
            if (granted) {
                PanelContentManager.operateStateHolder.state = SwitchState.OPEN
            } else {
                PanelContentManager.operateStateHolder.state = SwitchState.CLOSE
            }
            if (isPanelShowing()) {
                DataTransferUtils.sendRequestControl(3)
                setPanelShowing(false)
            }
            LogUtils.logDebugMessage(TAG, "onControlPermissionChange")
            smallView?.updateViewByState()
        }

        override fun onShareReady() {
            super.onShareReady()
            LogUtils.logDebugMessage(TAG, "onReceiverExecuteFail")
            handleShareStop()
        }

        // Only false does anything: the remote video is bound to the preview surface again. If the
        // preview view or its surface is null, a warning is logged. True is ignored.
        override fun setMicMuted(switched: Boolean) {
            if (!switched) {
                val preview = previewView?.preview
                if (preview != null) {
                    InterfaceManager.webrtcInterface.setRemoteRender(preview)
                    return
                }
                LogUtils.logWarnMessage(TAG, "switchRender, view null. preview:$previewView")
            }
        }

        // This callback tears the share down in the same way as a hangup or a timeout.
        override fun onCallConnected() {
            LogUtils.logDebugMessage(TAG, "onError")
            handleShareStop()
        }

        // This callback runs the connect-success path and does not tear anything down.
        override fun onCallEnded() {
            super.onCallEnded()
            LogUtils.logDebugMessage(TAG, "onReconnectSuccessSync")
            handleConnectSuccess()
        }

        // Every timeout reason leads to the same full teardown.
        override fun onTimeout(timeOutReason: TimeOutReason) {
            LogUtils.logDebugMessage(TAG, "waitingTimeOut, reason:$timeOutReason")
            handleShareStop()
        }

        // Every hangup reason leads to the same full teardown.
        override fun onHangup(reason: HangupReason) {
            LogUtils.logDebugMessage(TAG, "onHangUp, reason:$reason")
            handleShareStop()
        }

        // Only the state changes to WAITING. No windows are added or removed here.
        override fun onCallHold() {
            super.onCallHold()
            LogUtils.logDebugMessage(TAG, "onWaiting")
            CurrentState.setShareState(ShareState.WAITING)
        }

        // A missed call ends the share like any other stop.
        override fun onCallMissed() {
            LogUtils.logDebugMessage(TAG, "onDisconnected")
            handleShareStop()
        }

        // After the connect-success path, securityPageController is registered. It is paired with
        // the unregister in handleShareStop.
        override fun onCallRejected() {
            super.onCallRejected()
            LogUtils.logDebugMessage(TAG, "onConnectSuccessSync")
            handleConnectSuccess()
            SecurityPageManager.instance.register(securityPageController)
        }

        // A cancelled call ends the share like any other stop.
        override fun onCallCancelled() {
            LogUtils.logDebugMessage(TAG, "onConnectInterrupt")
            handleShareStop()
        }

        // Only THIS_SIDE_CALL_STATE_CHANGED refreshes the panel switches. Every other reason is
        // only logged.
        override fun showNotice(noticeReason: NoticeReason) {
            LogUtils.logDebugMessage(TAG, "onNotice $noticeReason")
            if (noticeReason == NoticeReason.THIS_SIDE_CALL_STATE_CHANGED) {
                PanelContentManager.updateSwitchState()
            }
        }

        // Only logs. No state or window changes.
        override fun onCallRinging() {
            super.onCallRinging()
            LogUtils.logDebugMessage(TAG, "onReconnecting")
        }

        // After a role switch, all windows tied to the old role are cleared first, and then the
        // state is chosen again from the share type. Unlike handleConnectSuccess, only
        // APPLY_SCREEN_RECEIVE goes to PREVIEWING here. WATCH_SCREEN_SEND becomes CONNECTED.
        override fun onReconnecting() {
            LogUtils.logDebugMessage(TAG,
                "onSwitchRoleSuccess, ${CurrentState.getShareType()}, ${CurrentState.getShareState()}")
            removeTraceWindow()
            removePreviewWindow()
            PanelContentManager.dismiss()
            panelDialog?.dismiss()
            when (CurrentState.getShareType()) {
                ShareType.APPLY_SCREEN_RECEIVE -> {
                    CurrentState.setShareState(ShareState.PREVIEWING)
                    previewView?.showLockScreen(StateManager.instance.isOrtcActive())
                }
                else -> {
                    CurrentState.setShareState(ShareState.CONNECTED)
                    // The panel content is released, and its switch state is rebuilt 500 ms later
                    // on a background coroutine.
                    PanelContentManager.release()
                    if (CurrentState.isSendOrWatchReceive() && VersionSupporter.isHideBannerSupported()) {
                        InterfaceManager.webrtcInterface.setAudioEnabled(ShareSettings.spIsHideNotification)
                    }
                    GlobalScope.launch(Dispatchers.Default) {
                        delay(500) // 延迟500毫秒展示
                        PanelContentManager.updateSwitchState()
                    }
                }
            }
        }

        override fun onAnswered(who: WhoAnswered) {
            super.onAnswered(who)
            // When this side answers, the ball is removed. postForegroundChange or
            // onActivityStoppedInternal can create it again.
            if (who == WhoAnswered.SELF) {
                // Only an answer from this side removes the ball. An answer from the other side
                // leaves it in place.
                removeSmallWindow()
            }
        }

        // Only the panel entrance role is reset. Windows stay until another callback removes them.
        override fun onShareStop() {
            PanelContentManager.resetEntranceRole()
        }

        // Only logs.
        override fun onCallAnswered() {
            LogUtils.logDebugMessage(TAG, "onRemoteLost")
        }
    }

    /**
     * Added in startFloatWindow and removed in removeSmallWindow. The 200 ms wait lets the folded
     * or unfolded screen settle before the size is read, and the ball is moved on the main thread
     * only if it is still attached.
     */
    private val foldStateObserver = object : ChangeListener<Int> {
        override fun accept(value: Int) {
            GlobalScope.launch(Dispatchers.Default) {
                delay(200)
                CurrentState.updateScreenSize(appContext)
                if (smallView?.isAttachedToWindow == true) {
                    LogUtils.logDebugMessage(TAG, "foldState Change update smallView position")
                    withContext(Dispatchers.Main) {
                        // The ?. reads the field again on the main thread, so a ball removed
                        // during the delay is skipped.
                        smallView?.updateViewPositionAfterFoldChange()
                    }
                }
            }
        }
    }

    /**
     * Registered in prepare. IDLE stops network observing, stops the float service and clears all
     * windows. WAITING, CONNECTED and PREVIEWING each send a numbered message to the service, and
     * the last two also start network observing. All other states are ignored.
     */
    private val shareStateListener = object : ChangeListener<ShareState> {
        override fun accept(value: ShareState) {
            val state = value
            LogUtils.logDebugMessage(TAG, "onChange, state=$state")
            when (state) {
                ShareState.IDLE -> {
                    NetworkObserver.stopObserving(appContext)
                    stopFloatService(appContext)
                    onShareEnd()
                }
                ShareState.WAITING -> {
                    sendServiceMessage(appContext, 1001)
                }
                ShareState.CONNECTED -> {
                    smallView?.updateViewByState()
                    registerNetwork()
                    when (CurrentState.getShareType()) {
                        // The message depends on the role. For example, APPLY_SCREEN_SEND and
                        // WATCH_SCREEN_RECEIVE send 1006, the same message that PREVIEWING sends.
                        // Other share types send nothing.
                        ShareType.APPLY_SCREEN_RECEIVE, ShareType.WATCH_SCREEN_SEND -> sendServiceMessage(appContext, 1002)
                        ShareType.APPLY_SCREEN_SEND, ShareType.WATCH_SCREEN_RECEIVE -> sendServiceMessage(appContext, 1006)
                        else -> {
                        }
                    }
                }
                ShareState.PREVIEWING -> {
                    registerNetwork()
                    sendServiceMessage(appContext, 1006)
                }
                else -> {
                    // Default as Ignore
                }
            }
        }
    }

    /**
     * Registered in initData and unregistered in removeSmallWindow. MENU or HOME while the app is
     * in the background posts PostPanelEndTask to the ball.
     */
    private val keyEventCallback = object : KeyEventManager.KeyEventCallback {
        override fun onKeyCodeUp(keyCode: Int) {
            LogUtils.logDebugMessage(TAG, "onKeyCodeUp() $keyCode")
            LogUtils.logVerboseMessage(TAG,
                "onKeyCodeUp() ${BaseApplication.instance.isInBackground()}, ${CurrentState.isConnectedOrPreviewing()}")
            if (BaseApplication.instance
                    .isInBackground() && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME)
            ) {
                postPanelEnd()
            }
        }
    }

    /**
     * Registered on the Application in prepare. Only resume and stop have work, and both are
     * forwarded to the internal handlers below.
     */
    private val activityLifecycleListener = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            onActivityResumedInternal(activity)
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            onActivityStoppedInternal(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    /**
     * Runs on the main thread and scales the reported size by 0.225. For example, 1080 by 2400
     * becomes 243 by 540. The layout is updated after 100 ms, and the main thread is not held
     * during the wait.
     */
    private val previewChangeListener = object : ChangeListener<Int> {
        override fun accept(value: Int) {
            LogUtils.logDebugMessage(TAG,
                "onPreviewChangeListener " + "${CurrentState.previewWidth} ${CurrentState.previewHeight}")
            GlobalScope.launch(Dispatchers.Main) {
                previewView?.setPreviewSize(
                    (CurrentState.previewWidth * 0.225f).toInt(),
                    (CurrentState.previewHeight * 0.225f).toInt()
                )
                withContext(Dispatchers.IO) {
                    delay(100)
                }
                previewView?.updateFloatPreviewLayout()
            }
        }
    }

    /**
     * Added in createPreviewWindow and removed in removePreviewWindow. It waits 200 ms, refreshes
     * the screen size, and then drops the preview's pending callbacks before laying it out again
     * on the main thread.
     */
    private val previewFoldStateObserver = object : ChangeListener<Int> {
        override fun accept(value: Int) {
            GlobalScope.launch(Dispatchers.Default) {
                delay(200)
                CurrentState.updateScreenSize(appContext)
                if (previewView?.isAttachedToWindow == true) {
                    LogUtils.logDebugMessage(TAG, "FoldStateChanged update previewWindow position")
                    withContext(Dispatchers.Main) {
                        previewView?.removeCallback()
                        previewView?.updateFloatPreviewLayout()
                    }
                }
            }
        }
    }

    /**
     * A single Runnable queued on the ball's message queue. It closes the panel if it is showing,
     * and otherwise asks an attached ball to verify whether it should be shown.
     */
    private object PostPanelEndTask : Runnable {
        override fun run() {
            LogUtils.logDebugMessage(TAG, "post")
            if (PanelContentManager.isPanelShowing()) {
                PanelContentManager.dismiss()
            } else if (smallView?.isAttachedToWindow == true) {
                smallView?.verifyToShow()
            }
        }
    }

    /**
     * Post a foreground change.
     */
    private fun postForegroundChange(isForeground: Boolean) {
        LogUtils.logDebugMessage(TAG, "postForegroundChange() foreSelf=$isForeground")
        // The branches are checked in order, and the first match wins. Connected or previewing as
        // apply-receive or watch-send removes the ball and panel. An attached ball is shown or
        // hidden, and the panel is closed when going to the background. Connected or previewing as
        // send or watch-receive with no ball creates one.
        if (CurrentState.isConnectedOrPreviewing() && CurrentState.isApplyReceiveOrWatchSend()) {
            removeSmallWindow()
            removePanel()
        } else if (smallView?.isAttachedToWindow == true) {
            smallView?.toggleVisible(isForeground)
            if (!isForeground && PanelContentManager.isPanelShowing()) {
                PanelContentManager.dismiss()
            }
        } else if (CurrentState.isConnectedOrPreviewing() && CurrentState.isSendOrWatchReceive()) {
            // startFloatWindow is a no-op while started is still true, so verifyToShow then acts
            // on the existing ball, if there is one.
            startFloatWindow(appContext)
            smallView?.verifyToShow()
        }
    }

    private fun onActivityResumedInternal(activity: Activity) {
        val activityName = activity.toString()
        LogUtils.logDebugMessage(TAG,
            "onActivityResumedInternal: $activityName, ${CurrentState.getShareType()}, ${CurrentState.getShareState()}")
        // PREVIEWING hides the preview window when the preview activity resumes. CONNECTED shows
        // or hides the panel depending on whether the resumed activity supports the current share
        // type. Other states do nothing.
        when (CurrentState.getShareState()) {
            ShareState.PREVIEWING -> {
                if (activity.intent.action == "sharescreen.intent.action.PREVIEW") {
                    setPreviewWindowHidden(true)
                }
            }
            ShareState.CONNECTED -> {
                // The as? cast gives null for activities that do not implement ShareAwareActivity,
                // and == true treats that null as "not supported".
                if ((activity as? ShareAwareActivity)?.supportsShareType(CurrentState.getShareType()) == true) {
                    CurrentState.setPanelVisible(true)
                    smallView?.ballToPanel(false)
                    panelDialog?.dismiss()
                    RoleSwitchDialogUtil.restoreDialog(appContext)
                    LogUtils.logDebugMessage(TAG,
                        "onActivityResumed & ShareState.CONNECTED: show panel,resumed activity contains float window manager share type")
                } else {
                    CurrentState.setPanelVisible(false)
                    PanelContentManager.dismiss()
                    LogUtils.logDebugMessage(TAG,
                        "onActivityResumed & ShareState.CONNECTED: hide panel,resumed activity not contains float window manager share type")
                }
            }
            else -> {
            }
        }
    }

    private fun onActivityStoppedInternal(activity: Activity) {
        val activityName = activity.toString()
        LogUtils.logDebugMessage(TAG,
            "onActivityStoppedInternal: $activityName, ${CurrentState.getShareType()}, ${CurrentState.getShareState()}")
        // Only the activity with the preview action matters. For example, stopping it while
        // PREVIEWING shows the floating preview again. While CONNECTED, an open panel is closed,
        // or else a ball is started.
        if (activity.intent.action == "sharescreen.intent.action.PREVIEW") {
            when (CurrentState.getShareState()) {
                ShareState.PREVIEWING -> setPreviewWindowHidden(false)
                ShareState.CONNECTED ->
                    if (PanelContentManager.isPanelShowing()) {
                        PanelContentManager.dismiss()
                    } else {
                        // startFloatWindow returns at once if a ball already exists, so repeated
                        // stops do not stack balls.
                        startFloatWindow(appContext)
                    }
                else -> {
                }
            }
        }
    }

    /**
     * Set preview window hidden or not.
     */
    private fun setPreviewWindowHidden(hide: Boolean) {
        // run returns Unit when previewView is not null, so the elvis branch logs only when there
        // is no preview view.
        previewView?.run {
            LogUtils.logDebugMessage(TAG, "previewWindow hide $hide,show ${!hide}")
            if (hide) {
                hide()
            } else {
                show()
            }
        } ?: LogUtils.logDebugMessage(TAG, "previewWindow null")
    }

    /**
     * Send a message to the float manager service.
     */
    private fun sendServiceMessage(context: Context, msg: Int, bundle: Bundle? = null) {
        // The intent uses an explicit package, so only this app's service receives it. The message
        // id and an optional bundle, which may be null, go in the extras.
        val intent = Intent("sharescreen.intent.action.FloatManagerService")
        intent.setPackage(context.packageName)
        val extras = Bundle()
        extras.putInt("extra_msg_id", msg)
        extras.putBundle("extra_bundle", bundle)
        intent.putExtras(extras)
        context.startService(intent)
    }

    private fun stopFloatService(context: Context) {
        val intent = Intent("sharescreen.intent.action.FloatManagerService")
        intent.setPackage(context.packageName)
        // This uses the same action and package as sendServiceMessage, so it stops the service
        // those messages start.
        context.stopService(intent)
    }

    @SuppressLint("NewApi")
    private fun createSmallWindow(context: Context) {
        // An existing view is reused if the field is still set. removeSmallWindow sets it to null,
        // so a new ball is usually built.
        if (smallView == null) {
            smallView = FloatSmallView(context)
        }
        val params = WindowManager.LayoutParams()
        params.type = WindowManagerCompat.getAppOverlayType()
        params.format = PixelFormat.RGBA_8888
        // Not focusable and not touch modal, so key input and touches outside the ball go to the
        // windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // START and TOP gravity make x and y offsets from the top-left corner.
        params.gravity = Gravity.START or Gravity.TOP
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // The window is square. For example, a ballSize of 150 px gives 150 by 150. ballSize must
        // already be set by initData, which startFloatWindow calls first.
        params.width = ballSize.also { params.height = it }
        params.x = CurrentState.floatWindowX
        params.y = CurrentState.floatWindowY
        params.title = "Share_Screen_Ball"
        LogUtils.logDebugMessage(TAG, "createSmallWindow ${params.x}*${params.y}")

        // setForceDarkAllowed exists from Android 10, so older versions skip the call.
        if (AndroidVersion.isAtLeastAndroid10()) {
            smallView?.setForceDarkAllowed(false)
        }
        smallView?.setParams(params)
        smallView?.initFloatState()
        WindowManagerCompat.addViewCompat(context, smallView, params)
        // The configuration listener is added only after the view is added, so it never acts
        // before a ball exists.
        FloatWindowApplication.addListener(configChangeListener)
    }

    /**
     * 设置球的默认位置
     */
    private fun applyDefaultBallPosition() {
        // The local ballSize here hides the field of the same name. Only CurrentState.init
        // receives these values.
        val res = FloatWindowApplication.appContext.resources
        val edgeSize = res.getDimensionPixelSize(Dimens.floatBallMargin)
        val ballSize = res.getDimensionPixelSize(Dimens.floatBallSize)
        val defaultBallX = 0
        val defaultBallY = 0.2f
        LogUtils.logDebugMessage(TAG, "defaultBallX:$defaultBallX, defaultBallY:$defaultBallY")
        // The default offsets 0 and 0.2f are passed to CurrentState.init as they are, together
        // with the ball, edge and panel dimensions.
        CurrentState.init(
            ballSize,
            edgeSize,
            res.getDimensionPixelSize(Dimens.floatPanelWidth),
            res.getDimensionPixelSize(Dimens.floatPanelMargin),
            defaultBallX,
            defaultBallY
        )
    }

    /**
     * Called only by startFloatWindow after its guard. The three sizes are read again from
     * resources. Motion events are forwarded to the trace window, and the key callback is
     * registered. removeSmallWindow undoes the key registration.
     */
    private fun initData(appContext: Context) {
        CurrentState.refreshParams()
        val res = appContext.resources
        ballSize = res.getDimensionPixelSize(Dimens.floatBallSize)
        screenMargin = res.getDimensionPixelSize(Dimens.screenEdgeMargin)
        panelHeight = res.getDimensionPixelSize(Dimens.floatPanelHeight)
        KeyEventManager.setMotionEventListener { event -> TraceWindowManager.getInstanceLazy().dispatchMotionEvent(event) }
        KeyEventManager.registerKeyEvent(keyEventCallback)
    }

    /**
     * Does nothing when no ball exists, because the task is posted on the ball's queue.
     */
    fun postPanelEnd() {
        LogUtils.logDebugMessage(TAG, "postPanelEnd")
        smallView?.post(PostPanelEndTask)
    }

    /**
     * Must run before share events arrive. It sets the default ball position and then registers
     * the share-state, preview-size, call and activity-lifecycle listeners.
     */
    fun prepare() {
        LogUtils.logDebugMessage(TAG, "prepare")
        applyDefaultBallPosition()
        CurrentState.addOnShareStateChangeListener(shareStateListener)
        CurrentState.setOnPreviewSizeChangeListener(previewChangeListener)
        StateManager.instance.addOrtcCallback(connectStateListener)
        (appContext.applicationContext as Application).registerActivityLifecycleCallbacks(activityLifecycleListener)
    }

    /**
     * clear all preView, trace, small window and panel.
     */
    fun removeAllWindow() {
        LogUtils.logDebugMessage(TAG, "removeAllWindow()")
        // The four removals are wrapped in one animator batch. The panel content is released
        // afterwards.
        FloatAnimator.beginBatch()
        removeSmallWindow()
        removePanel()
        removeTraceWindow()
        removePreviewWindow()
        FloatAnimator.endBatch()
        PanelContentManager.release()
    }

    /**
     * Remove FloatPanel
     */
    fun removePanel() {
        // The panel is marked invisible even if it was not showing.
        CurrentState.setPanelVisible(false)
        if (PanelContentManager.isPanelShowing()) {
            PanelContentManager.dismiss()
        }
        LogUtils.logDebugMessage(TAG, "removePanel")
    }

    /**
     * Remove FloatPreview
     */
    fun removePreviewWindow() {
        // The preview surface is released before the view leaves the window. The fold observer is
        // removed and the field set to null even when no preview existed.
        previewView?.run {
            preview?.release()
            removeFromWindow(windowManager)
        }
        FoldStateUtil.removeOnFoldStateChangeListener(previewFoldStateObserver)
        previewView = null
        LogUtils.logDebugMessage(TAG, "removePreviewWindow")
    }

    /**
     * Remove FloatSmallView
     */
    fun removeSmallWindow() {
        // started is cleared first so that a later startFloatWindow creates a ball again. The view
        // is removed only while attached, because removing a view that is not attached makes
        // WindowManager throw.
        started = false
        FloatWindowApplication.removeListener(configChangeListener)
        if (smallView?.isAttachedToWindow == true) {
            windowManager.removeView(smallView)
        }
        KeyEventManager.unregisterKeyEvent()
        FoldStateUtil.removeOnFoldStateChangeListener(foldStateObserver)
        smallView = null
        LogUtils.logDebugMessage(TAG, "removeSmall")
    }

    /**
     * Any previous dialog that is still showing is dismissed before it is replaced. Passing null
     * just clears the field, and a new dialog gets the shared dismiss listener.
     */
    fun setPanelAlertDialog(alertDialog: AlertDialog?) {
        LogUtils.logDebugMessage(TAG, "setPanelAlertDialog $alertDialog")
        panelDialog?.dismissWhenShowing()
        panelDialog = alertDialog
        panelDialog?.run {
            setOnDismissListener(panelDismissListener)
        }
    }

    /**
     * The field is set to null only if the dialog it holds is not showing. So a late dismiss of an
     * older dialog keeps a newer dialog that is already showing.
     */
    private object panelDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            LogUtils.logDebugMessage(TAG,
                "mPanelAlertDialog onDismiss $panelDialog, ${panelDialog?.isShowing}")
            panelDialog?.run {
                if (!isShowing) {
                    panelDialog = null
                }
            }
        }
    }

    /**
     * 创建preview窗口
     *
     * @param width 预览画面的宽度
     * @param height 预览画面的高度
     */
    @Synchronized
    fun createPreviewWindow(context: Context, width: Int, height: Int) {
        LogUtils.logDebugMessage(TAG, "createPreviewWindow $width $height")
        // An attached preview is kept and the call returns. This method shares the object lock
        // with startFloatWindow through @Synchronized.
        if (previewView?.isAttachedToWindow == true) {
            LogUtils.logWarnMessage(TAG, "preview window is attached!")
            return
        }

        // Inflated without a parent, because the view is added as its own overlay window.
        previewView = LayoutInflater.from(context).inflate(Layouts.floatPreviewWindow, null) as FloatPreviewView
        previewView?.run {
            // The same 0.225 scale as previewChangeListener is used, so 720 by 1600 gives 162 by
            // 360.
            setPreviewSize(
                (width * 0.225f).toInt(),
                (height * 0.225f).toInt()
            )
            addToWindow(true)
            // The view starts hidden. It stays hidden if any app activity is resumed, and is shown
            // otherwise.
            hide()
            val hidden = BaseApplication.instance.hasResumedActivity()
            setPreviewWindowHidden(hidden)
        }
        // Removed in removePreviewWindow, so the observer lives as long as the preview.
        FoldStateUtil.addOnFoldStateChangeListener(previewFoldStateObserver)
    }

    /**
     * 开启悬浮窗，同一时间只有一个悬浮窗
     *
     * @param context appContext
     */
    @Synchronized
    fun startFloatWindow(context: Context) {
        // started together with @Synchronized lets concurrent callers create only one ball. The
        // first caller wins, and the rest return.
        if (started) {
            return
        }
        started = true
        // initData must run before createSmallWindow, because createSmallWindow sizes the window
        // from ballSize.
        initData(context)
        createSmallWindow(context)
        FoldStateUtil.addOnFoldStateChangeListener(foldStateObserver)
    }

    fun onAppSwitch(flag: Int) {
        LogUtils.logDebugMessage(TAG, "onAppSwitch, flag:$flag")
        // Handled on the main thread because it touches views. Flag 0 acts only if the app is in
        // the background, flag 1 always brings the ball to the foreground, and other values are
        // ignored.
        GlobalScope.launch(Dispatchers.Main) {
            when (flag) {
                0 -> {
                    LogUtils.logDebugMessage(TAG,
                        "APP_SWITCH_EXIT " + BaseApplication.instance.isInBackground())
                    if (BaseApplication.instance.isInBackground()) {
                        CurrentState.setPanelVisible(false)
                        postForegroundChange(false)
                    }
                }

                1 -> {
                    postForegroundChange(true)
                }
            }
        }
    }

    /**
     * 返回通话中页面
     */
    fun resumeInCalling() {
        // The intent is started from the application context, after the overlay compatibility call
        // made with the same context.
        val context = BaseApplication.appContext
        LogUtils.logDebugMessage(TAG, "inCallingResume() context = $context")
        val intent = RequestWrapper.buildInCallingIntent(context)
        OverlayCompat.handleAppFromControlCenter2(context)
        context.startActivity(intent)
    }

    fun refreshPreview() {
        // Only an attached preview reacts to navigation bar changes.
        if (previewView?.isAttachedToWindow == true) {
            previewView?.onNavBarStateChanged()
        }
    }

    /**
     * screenShare end, remove all view.
     */
    fun onShareEnd() {
        // Every window is removed first, and then any remaining panel dialog is dismissed. That
        // dismissal leads panelDismissListener to set the field to null.
        LogUtils.logDebugMessage(TAG, "onShareEnd")
        removeAllWindow()
        if (panelDialog != null) {
            panelDialog?.dismiss()
        }
    }

    /**
     * Operate trace change
     */
    fun onOperateTraceChanged(toOpen: Boolean) {
        // Opening is skipped while a security page is active. Closing always removes the trace
        // window.
        LogUtils.logInfoMessage(TAG, "operateTraceChanged, toOpen:$toOpen, $securityPageActive")
        if (toOpen) {
            if (!securityPageActive) {
                TraceWindowManager.getInstanceLazy().show(appContext)
            }
        } else {
            removeTraceWindow()
        }
    }

    /**
     * Registered in onCallRejected and unregistered in handleShareStop. The flag is written on the
     * main thread. For example, isSecurity true with the panel switch open calls
     * onOperateTraceChanged(false) and removes the trace window, and false opens it again.
     */
    private val securityPageController = object : ISecurityPageController.Stub() {
        override fun onSecurityPageFlagChanged(isSecurity: Boolean) {
            LogUtils.logDebugMessage(TAG,
                "onSecurityPageFlagChanged(), isSecurity=${isSecurity}, switch=${PanelSwitchable.PanelSwitchableDefaults.isOpen(PanelContentManager.panelEntity)}")
            GlobalScope.launch(Dispatchers.Main) {
                securityPageActive = isSecurity
                if (PanelSwitchable.PanelSwitchableDefaults.isOpen(PanelContentManager.panelEntity)) {
                    onOperateTraceChanged(!isSecurity)
                }
            }
        }

        // Only logs. The per-display change does not affect the flag.
        override fun onSecurityPageFlagChangedForDisplay(isSecurity: Boolean, display: Int) {
            LogUtils.logDebugMessage(TAG,
                "onSecurityPageFlagChanged(), isSecurity=$isSecurity, displayId=$display")
        }
    }

    /**
     * Started on CONNECTED and PREVIEWING and stopped on IDLE. A toast appears only on a real
     * change to cellular while connected or previewing. For example, a change from Wi-Fi to
     * cellular shows it, and cellular to cellular does not.
     */
    private fun registerNetwork() {
        NetworkObserver.startObserving(appContext) { last, current ->
            LogUtils.logDebugMessage(TAG,
                "network change $last $current ${CurrentState.getShareState()} ${CurrentState.getShareType()}")
            if (last != current && current == NetworkObserver.NetworkType.CELLULAR && CurrentState.isConnectedOrPreviewing()) {
                LogUtils.logDebugMessage(TAG, "network change share screen")
                ToastUtils.showShortToast(appContext, Strings.cellularNetworkTip)
            }
        }
    }

    private fun removeTraceWindow() {
        TraceWindowManager.getInstanceLazy().removeTouchWindow()
    }

    /**
     * Only stores the flag. onControlPermissionChange is where it is read and cleared.
     */
    fun setPanelShowing(panelShowing: Boolean) {
        this.panelShowing = panelShowing
    }

    fun isPanelShowing() = panelShowing

}
