/*
 * Runs the viewer side of a screen share. It shows the remote screen in the texture view of
 * PreviewContentView and lets the user mute, ask for or give back remote control, toggle touch
 * tracing, switch roles and quit. onCreate lets in only a viewer of an active share, reads the
 * extras, sizes the preview and registers for the StateManager and webrtc callbacks (the
 * ShareCallListener overrides), which drive the connection, loading, lock and role-switch UI.
 * Fullscreen, the overlaid title and bottom bar, and the first-time pull-down guide form a small
 * state machine over fullscreenMode, titleShow and the animator fields, and isAnimationRunning
 * blocks input while any of them runs. Microphone, control and switch-loading state pass through
 * PreviewViewModel LiveData, which initViews observes. A role switch runs from startSharing
 * through the screen-capture request and onActivityResult to stopSharing, and ends in setMuted or
 * in the loading-timeout observer.
 */
package com.coloros.sharescreen.sharing.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.channel.ShareCallListener
import app.channel.ShareStateListener
import popupkit.BasePopupWindow
import app.sharestate.CurrentState
import sharetype.ShareTypeChecker
import guard.SwitchRequestGuard
import com.coloros.sharescreen.common.base.BaseVMActivity
import com.coloros.sharescreen.common.extensions.addOnWindowAttachListener
import com.coloros.sharescreen.common.extensions.dismissWhenShowing
import com.coloros.sharescreen.common.extensions.finishToHome
import com.coloros.sharescreen.common.extensions.isActivityRunning
import com.coloros.sharescreen.common.statistics.StatisticsManager
import com.coloros.sharescreen.common.utils.ClickThrottle
import com.coloros.sharescreen.common.utils.ConfigUtil
import com.coloros.sharescreen.common.utils.ContactsUtil
import com.coloros.sharescreen.common.utils.IntentUtils
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.NetworkUtils
import com.coloros.sharescreen.common.utils.SampleCounter
import com.coloros.sharescreen.common.utils.ScreenSizeUtils
import com.coloros.sharescreen.common.utils.SharePreference
import com.coloros.sharescreen.common.utils.ToastUtils
import com.coloros.sharescreen.common.view.ScreenTopAreaPullDownGestureDetector
import com.coloros.sharescreen.connecting.initiator.DialogHelper
import com.coloros.sharescreen.connecting.roleswitch.RoleSwitcher
import com.coloros.sharescreen.connecting.roleswitch.SwitchIntentHolder
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.ortc.BaseTransferData
import com.coloros.sharescreen.interfacemanager.status.ShareType
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason
import com.coloros.sharescreen.interfacemanager.uilogic.WhoAnswered
import com.coloros.sharescreen.request.RequestRecordInfo
import res.AppLayouts
import resources.MenuIds as AppMenus
import res.AppStyles
import res.ColorRes2
import res.DimenIds
import res.FloatResources
import res.StringRes2
import res.ViewIds
import com.coloros.sharescreen.sharing.provider.FullScreenMenuActionProvider
import com.coloros.sharescreen.sharing.viewmodel.ControlState
import com.coloros.sharescreen.sharing.viewmodel.MicrophoneState
import com.coloros.sharescreen.sharing.viewmodel.PreviewViewModel
import com.coloros.sharescreen.sharing.widget.PreviewContentView
import com.coloros.sharescreen.sharing.widget.PreviewRootView
import com.coloros.sharescreen.statemanager.StateManager
import com.coloros.sharescreen.statemanager.datatransfer.DataTransferUtils
import com.coloros.sharescreen.statemanager.datatransfer.VersionSupporter
import com.coloros.sharescreen.statemanager.datatransfer.dataType.ResolutionData
import screenshare.settings.ScreenShareToggle
import bravonia.BravoNiaDialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.ortc.RendererCommon

/**
 * StateManager calls the ShareCallListener methods below between addOrtcCallback in onCreate and
 * removeOrtcCallback in onDestroy; the two boolean constructor arguments are passed straight to
 * BaseVMActivity.
 */
class PreviewActivity : BaseVMActivity<PreviewViewModel>(true, false), View.OnClickListener,
    ShareCallListener, ShareTypeChecker {

    /**
     * Kept across launches through the SharePreference delegate, with a default of true;
     * onPullDown clears it, after which showPullDownAnimation never plays the guide again.
     */
    private var needShowGuideAnimation: Boolean by SharePreference("sp_need_show_guide_animation", true)
    private var inviterName = ""
    private var roomId = ""
    /**
     * Resolution string passed to ScreenSizeUtils.getScreenSize and replaced whenever
     * sendTransferData receives a ResolutionData; onSaveInstanceState does not write it, so after
     * recreation it comes from CurrentState.otherSideResolution or stays empty.
     */
    private var resolution = ""
    private var inviterNumber = ""
    /**
     * The user's choice for the microphone; refreshMicIconStatus applies it only while
     * StateManager reports no sharing, and readIntentExtras and onCallRejected re-read it from
     * ScreenShareToggle.
     */
    private var micEnabled = false
    /**
     * Gates every bottom-bar click in onClick and picks the hangup reason in endScreenSharing; set
     * by onCallRejected, by the role-switch branch of initRtcManager or by restored state.
     */
    private var isConnected = false
    /**
     * Together with titleShow this gives three layouts: windowed (false/false), fullscreen with
     * bars hidden (true/false) and fullscreen with the title and bottom bar overlaid (true/true);
     * exitFullScreen always resets titleShow.
     */
    private var fullscreenMode = false
    private var titleShow = false
    /**
     * Latest animators built by PreviewAnimations; isAnimationRunning checks the fullscreen and
     * title animators, while pullDownAnimating covers the whole guide chain.
     */
    private var fullscreenAnimator: AnimatorSet? = null
    private var pullDownAnimator: AnimatorSet? = null
    private var titleAnimator: AnimatorSet? = null
    /**
     * Holds whichever was shown last, the quit confirmation or the switch-role confirmation;
     * onConfigurationChanged, showSwitchRoleDialog and onDestroy dismiss it.
     */
    private var quitDialog: AlertDialog? = null
    /**
     * Copy of viewModel.controlRequest, written by its observer; it decides whether the
     * remote-control button asks for or revokes control, and it gates the guide and the swipe-down
     * step.
     */
    private var allowControlRemote = false
    private var controlState = ControlStateManager.controlState
    private var swipeDownTipShowed = false
    /**
     * 0 means the swipe-down step may still run; checkSwipeDownStep moves it to 1, and
     * resetSwipeDownStep puts it back to 0 when control ends or times out.
     */
    private var swipeDownStep = 0
    private var tipsWindow: BasePopupWindow? = null
    /**
     * Set when the pull-down guide animator starts and cleared only at the last step of the guide
     * chain, so input stays blocked across all of its animations.
     */
    private var pullDownAnimating: Boolean = false
    private var swwitchLoadingDialog: AlertDialog? = null
    private var colorTipShowed = false
    /**
     * Created only outside a role switch in initRtcManager; stays null otherwise.
     */
    private var rtcListener: ShareStateListener? = null
    private var mediaProjectionManager: MediaProjectionManager? = null
    private var isSwitchRole: Boolean = false
    /**
     * Last night-mode state seen by refreshUiMode; it starts false, so the first call in onCreate
     * reports a change only when night mode is on.
     */
    private var darkMode: Boolean = false
    private var controlRevoked: Boolean = false
    /**
     * Passed to LogUtils.logConditional together with each touch message in the texture view
     * listener.
     */
    private val gestureState = SampleCounter()

    private lateinit var previewContentView: PreviewContentView
    private lateinit var gestureDetector: GestureDetector
    private lateinit var actionProvider: FullScreenMenuActionProvider
    private lateinit var screenTopAreaPullDownGestureDetector: ScreenTopAreaPullDownGestureDetector

    companion object {
        private const val LOG_TAG = "PreviewActivity"
        /**
         * Request code of the screen-capture consent intent started in startSharing and handled in
         * onActivityResult.
         */
        private const val REQUEST_CODE_LOCAL_SHARE = 1
        /**
         * Delay in milliseconds before the color tip is shown again after a restore into
         * fullscreen.
         */
        private const val TIP_SHOW_DELAY = 500L
    }

    @SuppressLint("StringFormatInvalid")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays unless
        // ConfigUtil disables it.
        if (!ConfigUtil.isSecureDisabled()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        LogUtils.logDebug(
            LOG_TAG,
            "onCreate ${RequestRecordInfo.isSharing}, ${CurrentState.isApplyReceiveOrWatchSend()}"
        )
        // Only a viewer of an active share may stay. RequestRecordInfo.isSharing and a share type
        // of apply-receive or watch-send must both hold; anything else leaves at once.
        val isReceive =
             RequestRecordInfo.isSharing && CurrentState.isApplyReceiveOrWatchSend()

        if (!isReceive) {
            LogUtils.logWarn(LOG_TAG, "not sharing or not viewer, can not enter this activity")

            // 清除finish时自带的动画
            finish()
            overridePendingTransition(0, 0)
            // Falls back to the initiator's main screen, but only when that action resolves inside
            // this package.
            if (IntentUtils.isActivityActionSupported(
                    this,
                    packageName,
                    "sharescreen.intent.action.initiator.MAIN"
                )
            ) {
                startActivity(
                    Intent("sharescreen.intent.action.initiator.MAIN").apply {
                        setPackage(packageName)
                    }
                )
            }
            return
        }

        setupToolbar(
            showHomeAsUp = true, centerTitle = false,
            titleColor = getColor(ColorRes2.toolbar_title)
        )
        // 初始化Intent传过来的数据
        readIntentExtras(savedInstanceState)
        // The title needs inviterName and inviterNumber, so it must come after readIntentExtras;
        // the controlRequest observer later swaps it between the viewing and controlling texts.
        title =
            getString(
                StringRes2.title_viewing,
                ContactsUtil.getDisplayName(this, inviterName, inviterNumber)
            )
        // All four bottom buttons route to onClick, which ignores them until isConnected is true.
        findViewById<TextView>(ViewIds.microphone).setOnClickListener(this)
        findViewById<TextView>(ViewIds.id_switch_viewer).setOnClickListener(this)
        findViewById<TextView>(ViewIds.id_remote_control).setOnClickListener(this)
        findViewById<TextView>(ViewIds.touch_track).setOnClickListener(this)

        // The root view and texture view listeners set up in initPreview both feed taps to this
        // detector.
        gestureDetector = GestureDetector(this, singleTapListener)
        previewContentView = findViewById(ViewIds.preview_content)
        // 添加TextureView
        previewContentView.addPreviewTextureView()
        // The navigation key bar starts visible only if controlRequest is already true, for
        // example after recreation; toggleNavigationBar animates it after that.
        previewContentView.navBarView.visibility =
            if ((viewModel.controlRequest.value == true)) View.VISIBLE else View.GONE
        previewContentView.navBarKeyClickListener = navBarKeyListener
        // 初始化预览视图大小
        initPreviewSize(resolution)
        // 初始化rtcManager
        initRtcManager()
        // dispatchTouchEvent consults this detector first, and only while the user controls the
        // remote screen in fullscreen.
        screenTopAreaPullDownGestureDetector = ScreenTopAreaPullDownGestureDetector(this, pullDownListener)
        // Registers this activity for the ShareCallListener callbacks below; onDestroy removes it.
        StateManager.instance.addOrtcCallback(this)
        // Shows the reconnecting dialog if webrtcInterface.isConnected() returns true and clears
        // it otherwise; onCallEnded and onCallFinished toggle it after that.
        showLoadingView(InterfaceManager.webrtcInterface.isConnected())
        LogUtils.logDebug(
            LOG_TAG,
            "onCreate isLock " + StateManager.instance.isOrtcActive()
        )
        // The lock overlay starts visible while StateManager reports ORTC active; setCameraOn
        // updates it later through RemoteScreenLockedRunnable.
        findViewById<View>(ViewIds.preview_lock_view).visibility =
            if (!StateManager.instance.isOrtcActive()) View.GONE else View.VISIBLE
        updateSwitchViewWidths()
        // Here the call only seeds darkMode; its result matters in onConfigurationChanged.
        refreshUiMode()
    }

    // Activity and ShareCallListener both name onStart; this screen keeps the activity's.
    public override fun onStart() {
        super<BaseVMActivity>.onStart()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.logDebug(LOG_TAG, "onResume")

        // Keeps the display awake while the preview is in front; onPause clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Re-applies the immersive flags on every resume while in fullscreen with the bars hidden,
        // so coming back to the screen keeps the system bars hidden.
        if (fullscreenMode && !titleShow) {
            setImmersiveFlags()
        }
    }

    override fun onPause() {
        LogUtils.logDebug(LOG_TAG, "onPause")
        // Gives the texture view to the webrtc interface as the local renderer before the activity
        // pauses.
        InterfaceManager.webrtcInterface.setLocalRender(previewContentView.getTextureView())
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        LogUtils.logDebug(LOG_TAG, "onDestroy")
        super.onDestroy()
        StateManager.instance.removeOrtcCallback(this)
        InterfaceManager.webrtcInterface.setConnectionListener(rtcListener)
        // Dismisses the color-tip popup only if it is showing.
        tipsWindow?.takeIf { it.isShowing }?.run {
            tipsWindow?.dismiss()
        }
        quitDialog?.dismissWhenShowing()

        // Releases the dialogs held by ControlStateManager; restoreDialogs in
        // onConfigurationChanged is the matching call.
        ControlStateManager.releaseDialogs()

        loadingDialog?.dismissWhenShowing()
        loadingDialog = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.logDebug(LOG_TAG, "onNewIntent")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The fields are restored before super, so they are in place when the views restore their
        // own state; readIntentExtras already read the identity keys in onCreate.
        fullscreenMode = savedInstanceState.getBoolean("fullscreen_mode", false)
        allowControlRemote = savedInstanceState.getBoolean("allowControlRemote", false)
        swipeDownTipShowed = savedInstanceState.getBoolean("hasSwipeDownTipShowed", false)
        swipeDownStep = savedInstanceState.getInt("swipeDownStep", 0)
        // hasColorTipShowed is true only if the tip popup was showing at save time; the key is
        // absent when no popup existed.
        colorTipShowed = savedInstanceState.getBoolean("hasColorTipShowed", false)
        isSwitchRole = savedInstanceState.getBoolean("isSwitchRole", false)
        isConnected = savedInstanceState.getBoolean("isConnected", false)
        LogUtils.logDebug(LOG_TAG, "onRestoreInstanceState()  $isSwitchRole, $isConnected")
        super.onRestoreInstanceState(savedInstanceState)
        // Rebuilds the fullscreen layout without animation and, if the tip was showing when the
        // state was saved, shows it again after TIP_SHOW_DELAY ms.
        if (fullscreenMode) {
            enterFullScreen(animated = false)
            hideTitle(false)
            launch {
                delay(TIP_SHOW_DELAY)
                if (colorTipShowed) {
                    showTipsTool()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the identity keys that readIntentExtras looks for (inviter_name, inviter_number,
        // room_id, isSwitchRole) and the UI flags that onRestoreInstanceState reads.
        LogUtils.logDebug(LOG_TAG, "onSaveInstanceState() $isSwitchRole, $isConnected")
        outState.putString("inviter_name", inviterName)
        outState.putString("inviter_number", inviterNumber)
        outState.putString("room_id", roomId)
        outState.putBoolean("fullscreen_mode", fullscreenMode)
        outState.putBoolean("allowControlRemote", allowControlRemote)
        outState.putBoolean("hasSwipeDownTipShowed", swipeDownTipShowed)
        outState.putBoolean("isSwitchRole", isSwitchRole)
        outState.putBoolean("isConnected", isConnected)
        tipsWindow?.let {
            outState.putBoolean("hasColorTipShowed", it.isShowing)
        }
        super.onSaveInstanceState(outState)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val isAllowControl = viewModel.controlRequest.value == true
        // While the user controls the remote screen in fullscreen, a pull-down from the top edge
        // is checked before any child sees the event; when the detector consumes it, normal
        // dispatch is skipped.
        val handled = if (isAllowControl && fullscreenMode) {
            screenTopAreaPullDownGestureDetector.onTouchEvent(ev)
        } else {
            false
        }
        return handled || super.dispatchTouchEvent(ev)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(AppMenus.menu_preview, menu)

        val item = menu?.findItem(ViewIds.menu_fullscreen)
        // The fullscreen item's action provider draws the toggle icon, and its clicks go to
        // onOptionsItemSelected, so they pass the same throttle and animation checks as menu taps.
        actionProvider = MenuItemCompat.getActionProvider(item) as FullScreenMenuActionProvider
        // Reading actionView makes the provider's view, whose icon then shows the current mode.
        if (item?.actionView != null) actionProvider.updateImageIcon(!fullscreenMode)
        actionProvider.setOnMenuClickListener(object : FullScreenMenuActionProvider.OnMenuClickListener {
            override fun onClick() {
                item?.let { onOptionsItemSelected(it) }
            }
        })

        // The quit item uses a custom action view, so its clicks are routed to
        // onOptionsItemSelected by hand.
        val quitMenuItem = menu?.findItem(ViewIds.menu_quit)
        quitMenuItem?.let { menuItem ->
            menuItem.actionView?.setOnClickListener {
                onOptionsItemSelected(menuItem)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A repeat that ClickThrottle judges too fast for this item id is dropped and returns
        // false.
        if (ClickThrottle.isRapidClickWithValue(item.itemId)) return false

        when (item.itemId) {
            ViewIds.menu_quit -> {
                showQuitConfirmDialog()
            }

            ViewIds.menu_fullscreen -> {
                // Clicks are refused while any animator or the pull-down guide runs (see
                // isAnimationRunning).
                if (isAnimationRunning()) {
                    LogUtils.logDebug(
                        LOG_TAG,
                        "click fullscreen in animation running, do not response!"
                    )
                    return false
                }
                if (fullscreenMode) {
                    exitFullScreen(animated = true)
                    StatisticsManager.trackExitFullscreenPreview()
                } else {
                    enterFullScreen(animated = true)
                    StatisticsManager.trackClickFullscreenPreview()
                }
            }

            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.logDebug(LOG_TAG, "onConfigurationChanged()")
        // Only a change of night mode rebuilds UI pieces: the nav bar, the ControlStateManager
        // dialogs and a showing reconnecting dialog, which dismissLoadingView replaces with one
        // built under the new configuration.
        if (refreshUiMode()) {
            previewContentView.refreshNavBar()
            ControlStateManager.restoreDialogs(this)

            loadingDialog?.run {
                if (isShowing) {
                    dismissLoadingView()
                }
            }
        }
        // Any quit or switch-role confirmation is dismissed on every configuration change, whether
        // or not night mode changed.
        quitDialog?.dismissWhenShowing()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.logDebug(
            LOG_TAG,
            "onActivityResult requestCode = $requestCode, resultCode = $resultCode"
        )
        when (requestCode) {
            // Result of the screen-capture request from startSharing. The notice flag set by
            // startSharing tells a role switch (true) from a share resume (false).
            REQUEST_CODE_LOCAL_SHARE -> {
                // Granted: the capture Intent is kept in SwitchIntentHolder for reuse. A role
                // switch then shows loading through stopSharing, a resume with an unready version
                // calls setFrontCamera(true), and otherwise a toast says the switch is
                // unsupported.
                if (resultCode == RESULT_OK) {
                    SwitchIntentHolder.intent = data
                    if (StateManager.instance.getNoticeFlag()) {
                        stopSharing()
                    } else if (!VersionSupporter.isVersionReady()) {
                        InterfaceManager.webrtcInterface.setFrontCamera(true)
                    } else {
                        ToastUtils.showShortToast(this, StringRes2.switch_role_unsupported)
                    }
                } else {
                    // Denied: a role switch clears its flag and toasts the denial; a resume with
                    // an unready version calls setFrontCamera(false).
                    if (StateManager.instance.getNoticeFlag()) {
                        StateManager.instance.setNoticeFlag(false)
                        ToastUtils.showShortToast(this, StringRes2.screen_capture_denied)
                    } else if (!VersionSupporter.isVersionReady()) {
                        InterfaceManager.webrtcInterface.setFrontCamera(false)
                    }
                }
            }

            else -> {}
        }
    }

    override fun handleBackPressed() {
        // Back is ignored during animations. In fullscreen it only leaves fullscreen, so it takes
        // two presses to reach the quit dialog.
        if (isAnimationRunning()) {
            LogUtils.logDebug(LOG_TAG, "onBackPressed in animation running, do not response!")
            return
        }
        if (fullscreenMode) {
            exitFullScreen(animated = true)
        } else {
            showQuitConfirmDialog()
        }
    }

    public override fun onStop() {
        super<BaseVMActivity>.onStop()
        LogUtils.logDebug(LOG_TAG, "onStop")
        // Releases BravoNiaDialogHelper, which showQuitConfirmDialog uses, each time the screen
        // stops.
        BravoNiaDialogHelper.release()
    }

    override fun onClick(v: View?) {
        if (!isConnected) {
            LogUtils.logWarn(LOG_TAG, "onClick() isConnected false, return.")
            return
        }
        when (v?.id) {
            ViewIds.microphone -> {
                // Flips the user's choice and pushes it through updateMicEnable to the view model,
                // ScreenShareToggle and the webrtc interface.
                micEnabled = !micEnabled
                updateMicEnable(micEnabled)
            }

            ViewIds.id_switch_viewer -> {
                showSwitchRoleDialog()
            }

            ViewIds.touch_track -> {
                // Touch tracing is only a local flag plus a message to the sharer;
                // updateTouchTrackEnable only logs.
                touchTrackEnabled = !touchTrackEnabled
                updateTouchTrackEnable(touchTrackEnabled)
                DataTransferUtils.sendOperateTrace(touchTrackEnabled)
                if (touchTrackEnabled) {
                    StatisticsManager.trackAssistOpenOperation()
                } else {
                    StatisticsManager.trackAssistCloseOperation()
                }
            }

            ViewIds.id_remote_control -> {
                // Without control, the button asks for it through ControlStateManager. With
                // control, it sends allow = false (the negation of true), sets the state to
                // NOT_CONTROLLED and sets controlRevoked. controlRequest is not changed here; it
                // follows onControlPermissionChange.
                if (!allowControlRemote) {
                    ControlStateManager.showRequestControlDialog(this)
                } else {
                    DataTransferUtils.sendAllowControl(!allowControlRemote)
                    ControlStateManager.controlState = ControlState.NOT_CONTROLLED
                    controlRevoked = true
                }
            }

            else -> {}
        }
    }

    override fun onCallRejected() {
        LogUtils.logDebug(LOG_TAG, "onConnectSuccessSync")
        // Marks the session connected, makes the card background transparent and re-reads the mic
        // toggle before refreshing the mic icon; initRtcManager also calls this directly for a
        // watch-send share.
        isConnected = true
        previewContentView.setCardBackgroundColor(Color.TRANSPARENT)
        micEnabled = ScreenShareToggle.isEnabled()
        refreshMicIconStatus()
    }

    override fun onCallAnswered() {
        LogUtils.logDebug(LOG_TAG, "onRemoteLost:")
    }

    override fun onCallEnded() {
        LogUtils.logDebug(LOG_TAG, "onReconnectSuccessSync:")
        // Hides the reconnecting dialog; onCallFinished below shows it.
        showLoadingView(false)
    }

    override fun onCallFinished() {
        LogUtils.logDebug(LOG_TAG, "onReconnecting:")
        showLoadingView(true)
    }

    override fun onCallConnected() {
        // This callback and the next two only finish the screen, through runOnUiThread, which runs
        // at once when the call is already on the UI thread.
        runOnUiThread {
            finish()
        }
    }

    override fun onCallMissed() {
        runOnUiThread { finish() }
    }

    override fun onCallCancelled() {
        runOnUiThread { finish() }
    }

    override fun onAnswered(who: WhoAnswered) {
        LogUtils.logDebug(LOG_TAG, "onAnswered, who:$who")
    }

    override fun onHangup(reason: HangupReason) {
        LogUtils.logDebug(LOG_TAG, "onHangUp, reason:$reason")
        // Waits one second on the Default dispatcher, then finishes on the UI thread.
        launch(Dispatchers.Default) {
            delay(1000)
            runOnUiThread {
                finish()
            }
        }
    }

    override fun onTimeout(reason: TimeOutReason) {
        LogUtils.logDebug(LOG_TAG, "waitingTimeOut(), reason:$reason")
        runOnUiThread {
            finish()
        }
    }

    override fun showNotice(noticeReason: NoticeReason) {
        LogUtils.logDebug(LOG_TAG, "onNotice, noticeReason:$noticeReason")
        // Only a change in this side's call state matters: the mic icon is recomputed from
        // StateManager.isSharing.
        if (noticeReason == NoticeReason.THIS_SIDE_CALL_STATE_CHANGED) {
            refreshMicIconStatus()
        }
    }

    override fun setCameraOn(locked: Boolean) {
        LogUtils.logDebug(LOG_TAG, "onRemoteScreenLocked $locked")
        runOnUiThread {
            // While locked, the reconnecting dialog shows and the mic button is disabled;
            // unlocking reverses both.
            if (locked) {
                showLoadingView(true)
                findViewById<TextView>(ViewIds.microphone).isEnabled = false
            } else {
                showLoadingView(false)
                findViewById<TextView>(ViewIds.microphone).isEnabled = true
            }
        }
        // The lock view shows while the sharer's screen is locked and goes 1.5 s after it unlocks.
        runOnUiThread(RemoteScreenLockedRunnable(this, locked))
    }

    override fun setVideoEnabled(request: Boolean) {
        // Shows the incoming role-switch request with the inviter's display name unless
        // SwitchRequestGuard says to skip it; the request argument is not read.
        if (!SwitchRequestGuard.shouldSkip(this)) {
            RoleSwitcher.showSwitchRequestDialog(
                this,
                ContactsUtil.getDisplayName(this, inviterName, inviterNumber),
                false
            )
        }
    }

    override fun setMicMuted(muted: Boolean) {
        // Only true acts: the texture view is attached again as the remote renderer; false is
        // ignored.
        if (muted) {
            InterfaceManager.webrtcInterface.setRemoteRender(previewContentView.getTextureView())
        }
    }

    override fun setVolume(flag: Int) {
        LogUtils.logDebug(LOG_TAG, "onSwitchRoleDataChange flag=$flag")
        // When VersionSupporter finds the remote-control bit in flag, exitToHome(false) sets the
        // share type to APPLY_SCREEN_SEND, switches to projector and finishes to home.
        if (VersionSupporter.isRemoteControlFlagSet(flag)) {
            exitToHome(false)
        }
    }

    override fun onControlPermissionChange(allowed: Boolean) {
        LogUtils.logDebug(LOG_TAG, "onControlPermissionChange $allowed")
        // Repeat deliveries are dropped by comparing with the LiveData value; a null value never
        // equals a Boolean, so the first call always goes through.
        if (viewModel.controlRequest.value == allowed) {
            LogUtils.logInfo(
                LOG_TAG,
                "onControlPermissionChange($allowed) had run, return."
            )
            return
        }
        // Setting value rather than posting it runs the controlRequest observer at once, which
        // updates the title and button and, on false, hides the nav bar.
        viewModel.controlRequest.value = allowed
        // Granting control shows the navigation bar on the UI thread; on revoke, the observer
        // hides it.
        launch(Dispatchers.Default) {
            if (allowed) {
                runOnUiThread {
                    toggleNavigationBar(true)
                }
            }
        }
    }

    override fun sendTransferData(transferData: BaseTransferData) {
        LogUtils.logDebug(LOG_TAG, "onReceiveData, transferData $transferData")
        // Only ResolutionData is handled: the new size is stored and applied to the texture view
        // on the main dispatcher. Any other payload is only logged.
        if (transferData is ResolutionData) {
            lifecycleScope.launch(Dispatchers.Main) {
                val resolution = transferData.resolution
                this@PreviewActivity.resolution = resolution
                initPreviewSize(resolution)
            }
        }
    }

    override fun setMuted(allowed: Boolean) {
        LogUtils.logDebug(LOG_TAG, "onResponseSwitchRole() allowed=$allowed")
        // Both outcomes first end the switch loading and its timer. An accepted switch goes home
        // keeping the current share type (revertAppSwitch true); a refused one shows a failure
        // toast.
        finishSwitchRoleUi()
        if (allowed) {
            exitToHome(true)
        } else {
            ToastUtils.showShortToast(this@PreviewActivity, StringRes2.switch_role_failed)
        }
    }

    override fun initView() {
        // Hides the system UI, makes the bars transparent and puts the sharer icon on the
        // placeholder.
        hideSystemUi()
        setSystemBarsColor(Color.TRANSPARENT)
        updateActivityBackground()
    }

    @SuppressLint("StringFormatInvalid", "UseCompatLoadingForDrawables")
    override fun initViews() {
        // Each MicrophoneState maps to one icon and one enabled/selected pair: OPEN is enabled and
        // selected, CLOSE only enabled, DISABLE neither.
        viewModel.microphoneState.observe(this, Observer { micState ->
            LogUtils.logDebug(LOG_TAG, "microphoneState new $micState")
            when (micState) {
                MicrophoneState.OPEN -> {
                    findViewById<TextView>(ViewIds.microphone)
                        .run {
                            setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                getDrawable(FloatResources.ic_mic_open),
                                null,
                                null
                            )
                            isEnabled = true
                            isSelected = true
                        }
                }

                MicrophoneState.CLOSE -> {
                    findViewById<TextView>(ViewIds.microphone)
                        .run {
                            setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                getDrawable(FloatResources.ic_mic_close),
                                null,
                                null
                            )
                            isEnabled = true
                            isSelected = false
                        }
                }

                MicrophoneState.DISABLE -> {
                    findViewById<TextView>(ViewIds.microphone)
                        .run {
                            setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                getDrawable(FloatResources.ic_mic_disable),
                                null,
                                null
                            )
                            isSelected = false
                            isEnabled = false
                        }
                }
            }
        })
        // The touch-track button's selected state mirrors viewModel.sharing.
        viewModel.sharing.observe(this, Observer { isSharing ->
            findViewById<TextView>(ViewIds.touch_track)
                .isSelected = isSharing
        })
        // The one place that turns control on or off in the UI: title text, remote-control
        // selection, hiding the nav bar on revoke, and the allowControlRemote copy. Losing control
        // also resets the swipe-down step.
        viewModel.controlRequest.observe(this, Observer { request ->
            title =
                if (request == true) {
                    findViewById<TextView>(ViewIds.id_remote_control).isSelected = true
                    getString(
                        StringRes2.title_controlling,
                        ContactsUtil.getDisplayName(
                            this,
                            inviterName, inviterNumber
                        )
                    )
                } else {
                    findViewById<TextView>(ViewIds.id_remote_control).isSelected = false
                    toggleNavigationBar(false)
                    getString(
                        StringRes2.title_viewing,
                        ContactsUtil.getDisplayName(
                            this,
                            inviterName, inviterNumber
                        )
                    )
                }
            allowControlRemote = request
            if (!allowControlRemote) {
                resetSwipeDownStep()
            }
        })
        // A true loading value counts as a switch-role timeout: the loading dialog goes, a failure
        // toast shows, the notice flag is cleared, and the value is set back to false so that
        // LiveData, which hands its latest value to new observers, does not repeat the toast.
        viewModel.loading.observe(this, Observer {
            if (it) {
                LogUtils.logDebug(LOG_TAG, "isSwitchRoleTimeout true")
                dismissSwitchLoading()
                ToastUtils.showShortToast(this@PreviewActivity, StringRes2.switch_role_failed)
                viewModel.loading.value = false
                StateManager.instance.setNoticeFlag(false)
            }
        })
    }

    override fun hasCustomTheme(): Boolean = true

    override fun getLayoutId(): Int = AppLayouts.activity_preview

    /** The share types this screen serves (the viewer's types). */
    override fun supportsShareType(shareType: ShareType): Boolean =
        shareType == ShareType.APPLY_SCREEN_RECEIVE || shareType == ShareType.WATCH_SCREEN_SEND

    override fun getViewModelClass(): Class<PreviewViewModel> {
        return PreviewViewModel::class.java
    }

    override fun isFoldingEnabled(): Boolean = true

    override fun getToolbarBackground(): Drawable {
        return ColorDrawable(Color.TRANSPARENT)
    }

    override fun shouldConfirmExit(): Boolean = fullscreenMode

    override fun onExitConfirmed() {
        ToastUtils.showShortToast(this, StringRes2.back_exit_tip)
    }

    override fun onShareStop() {
        updateSwitchViewWidths()
    }

    override fun onShareResume() {
        // Resuming a share takes the non-animated path of startSharing, which reuses a stored
        // capture Intent when one exists.
        startSharing(false)
    }
    /**
     * Receives taps on the navigation key bar; sendNavigationKey forwards a home press through it.
     */
    private val navBarKeyListener = NavKeyListener()
    private val pullDownListener =
        object : ScreenTopAreaPullDownGestureDetector.PullDownListener {
            override fun onPullDown() {
                LogUtils.logDebug(LOG_TAG, "onTopPullDown")
                // A pull-down shows the bars only in fullscreen while they are hidden, and it
                // turns off the guide animation for good.
                if (fullscreenMode && !titleShow) {
                    showTitleAndBottomBar(true)
                    needShowGuideAnimation = false
                }
            }
        }
    private val singleTapListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // In fullscreen a single tap shows or hides the bars; outside fullscreen it returns
            // false and the detector does not consume the tap.
            if (fullscreenMode) {
                if (isAnimationRunning()) {
                    LogUtils.logDebug(
                        LOG_TAG,
                        "show or hide title, in animation running, do not response! showTitle:$titleShow"
                    )
                    return false
                }
                if (titleShow) {
                    hideTitle(true)
                } else {
                    showTitleAndBottomBar(true)
                }
                return true
            }
            return false
        }
    }
    /**
     * Runs on the main looper. Message 1 reports a control timeout; message 2 first leaves
     * fullscreen with animation and then reports it.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            when (message.what) {
                1 -> {
                    onControlTimeout()
                }

                2 -> {
                    exitFullScreen(animated = true)
                    onControlTimeout()
                }

                else -> {
                    LogUtils.logDebug(LOG_TAG, "handleMessage: else")
                }
            }
        }
    }
    /**
     * The reconnecting dialog; showLoadingView dismisses any old one before building a new one,
     * and hiding sets the field to null.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * Local touch-trace flag toggled in onClick; it is not saved across recreation.
     */
    private var touchTrackEnabled: Boolean = false

    /**
     * True while either animator runs or the guide chain is active; callers use it to refuse
     * fullscreen toggles, back presses, taps and forwarded touches.
     */
    private fun isAnimationRunning(): Boolean {
        if (fullscreenAnimator?.isRunning == true) {
            return true
        }
        if (titleAnimator?.isRunning == true) {
            return true
        }
        if (pullDownAnimating) {
            return true
        }
        return false
    }

    private fun showPullDownAnimation() {
        LogUtils.logDebug(
            LOG_TAG,
            "showPullDownAnimation allowControlRemote = $allowControlRemote, isFullScreenMode = $fullscreenMode" +
                ",this connectShowed = ${StateManager.instance.getResetFlag()},needShow = $needShowGuideAnimation"
        )
        // Plays only in controlled fullscreen, only while StateManager's reset flag is clear and
        // only while the stored preference still asks for it. The flag is set right after the
        // start, so later calls do nothing until something clears it.
        if (allowControlRemote && fullscreenMode && !StateManager.instance.getResetFlag() && needShowGuideAnimation) {
            // The pull-down background is made visible and raised above its siblings before the
            // animator starts.
            findViewById<View>(ViewIds.pull_down_background).visibility = View.VISIBLE
            findViewById<View>(ViewIds.pull_down_background).bringToFront()
            pullDownAnimator =
                PreviewAnimations(findViewById<PreviewRootView>(ViewIds.root_view)).createPullDownAnimator(this)
            // Guide chain: this animation, then showTitleAndBottomBarForNewGuide, then
            // hideTitleAndBottomBarForNewGuide, then back here if the preference is still true.
            // pullDownAnimating stays true from the start to the last step.
            pullDownAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    LogUtils.logDebug(LOG_TAG, "showPullDownAnimation end")
                    showTitleAndBottomBarForNewGuide()
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    pullDownAnimating = true
                }
            })
            pullDownAnimator?.start()
            LogUtils.logDebug(LOG_TAG, "showPullDownAnimation start")
            StateManager.instance.setResetFlag(true)
        }
    }

    private fun checkSwipeDownStep() {
        // Example: after a control timeout in fullscreen with the tip not shown, restoreControlUi
        // resets the step to 0, this check sees 0, sets it to 1 and shows the bars; a second call
        // without a reset does nothing.
        if (allowControlRemote && fullscreenMode && !swipeDownTipShowed && swipeDownStep == 0) {
            swipeDownStep = 1
            showTitleAndBottomBar(true)
        }
    }

    private fun enterFullScreen(animated: Boolean) {
        // Both paths first set the immersive flags and fullscreenMode, so the guards in the tap,
        // back and touch handlers see fullscreen from the start.
        setImmersiveFlags()
        fullscreenMode = true
        // actionProvider is lateinit and set in onCreateOptionsMenu, which itself picks the icon
        // from fullscreenMode, so here the icon is updated only once that method has run.
        if (::actionProvider.isInitialized) actionProvider.updateImageIcon(false)
        if (animated) {
            // Animated path: PreviewAnimations changes the layout, and when it ends the pull-down
            // guide may start.
            fullscreenAnimator =
                PreviewAnimations(findViewById<PreviewRootView>(ViewIds.root_view)).createFullscreenAnimator(true)
            fullscreenAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    showPullDownAnimation()
                }
            })
            fullscreenAnimator?.start()
        } else {
            // Instant path: the preview is added once to PreviewRootView's fullscreen children,
            // loses its corner radius, the bars become INVISIBLE and the root is laid out again.
            if (!findViewById<PreviewRootView>(ViewIds.root_view).fullscreenChildIds
                .contains(previewContentView.id)
            ) {
                findViewById<PreviewRootView>(ViewIds.root_view)
                    .fullscreenChildIds.add(previewContentView.id)
            }
            (previewContentView.layoutParams as PreviewRootView.LayoutParams).isFullscreen = true
            previewContentView.radius = 0f
            findViewById<PreviewRootView>(ViewIds.root_view).titleLayout.visibility = View.INVISIBLE
            findViewById<PreviewRootView>(ViewIds.root_view).bottomBarLayout.visibility =
                View.INVISIBLE
            previewContentView.bringToFront()
            findViewById<PreviewRootView>(ViewIds.root_view).requestLayout()
        }
    }

    private fun exitFullScreen(animated: Boolean) {
        // Stable layout flags return and titleShow is cleared, so the windowed layout always
        // starts with its bars shown; the instant path restores the radius, bar offsets,
        // backgrounds and visibility.
        setStableLayoutFlags()
        fullscreenMode = false
        actionProvider.updateImageIcon(true)
        titleShow = false
        if (animated) {
            fullscreenAnimator =
                PreviewAnimations(findViewById<PreviewRootView>(ViewIds.root_view)).createFullscreenAnimator(false)
            fullscreenAnimator?.start()
        } else {
            findViewById<PreviewRootView>(ViewIds.root_view)
                .fullscreenChildIds.remove(previewContentView.id)
            (previewContentView.layoutParams as PreviewRootView.LayoutParams).isFullscreen = false
            previewContentView.radius = resources.getDimensionPixelSize(DimenIds.preview_card_radius)
                .toFloat()
            findViewById<PreviewRootView>(ViewIds.root_view).titleLayout.translationY = 0f
            findViewById<PreviewRootView>(ViewIds.root_view).titleLayout.setBackgroundColor(
                getColor(ColorRes2.title_bar_background)
            )
            findViewById<PreviewRootView>(ViewIds.root_view).titleLayout.visibility = View.VISIBLE
            findViewById<PreviewRootView>(ViewIds.root_view).bottomBarLayout.translationY = 0f
            findViewById<PreviewRootView>(ViewIds.root_view).bottomBarLayout.setBackgroundColor(
                getColor(ColorRes2.bottom_bar_background)
            )
            findViewById<PreviewRootView>(ViewIds.root_view).bottomBarLayout.visibility = View.VISIBLE
            findViewById<PreviewRootView>(ViewIds.root_view).requestLayout()
        }
    }

    private fun showTitleAndBottomBar(animated: Boolean) {
        LogUtils.logDebug(
            LOG_TAG,
            "showTitleAndBottomBar(), fullscreen:$fullscreenMode, titleShow:$titleShow"
        )
        // Acts only in fullscreen with the bars hidden. Stable flags bring the system bars back
        // while the title and bottom bar are overlaid on the preview; the instant path also raises
        // them to the front.
        if (fullscreenMode && !titleShow) {
            setStableLayoutFlags()
            titleShow = true
            if (animated) {
                titleAnimator =
                    PreviewAnimations(findViewById<PreviewRootView>(ViewIds.root_view)).createTitleAnimator(
                        true
                    )
                titleAnimator?.start()
            } else {
                findViewById<PreviewRootView>(ViewIds.root_view).titleLayout.translationY = 0f
                findViewById<PreviewRootView>(ViewIds.root_view).titleLayout.visibility = View.VISIBLE
                findViewById<PreviewRootView>(ViewIds.root_view).titleLayout.setBackgroundColor(
                    0xB3000000.toInt()
                )
                findViewById<PreviewRootView>(ViewIds.root_view).titleLayout.bringToFront()

                findViewById<PreviewRootView>(ViewIds.root_view).bottomBarLayout.translationY = 0f
                findViewById<PreviewRootView>(ViewIds.root_view).bottomBarLayout.visibility =
                    View.VISIBLE
                findViewById<PreviewRootView>(ViewIds.root_view).bottomBarLayout.setBackgroundColor(
                    0xB3000000.toInt()
                )
                findViewById<PreviewRootView>(ViewIds.root_view).bottomBarLayout.bringToFront()
            }
        }
    }

    private fun showTitleAndBottomBarForNewGuide() {
        LogUtils.logDebug(
            LOG_TAG,
            "showTitleAndBottomBar ForNewGuide, fullscreen:$fullscreenMode, titleShow:$titleShow"
        )
        // Guide version: shows the bars with animation and hides them again when done. If the bars
        // are already shown, it ends the guide by clearing pullDownAnimating.
        if (fullscreenMode && !titleShow) {
            setStableLayoutFlags()
            titleShow = true
            titleAnimator =
                PreviewAnimations(findViewById<PreviewRootView>(ViewIds.root_view)).createTitleAnimator(true)
            titleAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    hideTitleAndBottomBarForNewGuide()
                }
            })
            titleAnimator?.start()
        } else {
            pullDownAnimating = false
        }
    }

    private fun toggleNavigationBar(startShowOrHideNavigationBar: Boolean) {
        val isAllowControl = viewModel.controlRequest.value == true
        LogUtils.logDebug(
            LOG_TAG,
            "startShowOrHideNavigationBar = $startShowOrHideNavigationBar, isAllowControl = $isAllowControl"
        )
        // Showing needs control and a bar that is not already VISIBLE; hiding needs only a bar
        // that is not already GONE, so repeated calls start no extra animator.
        if (startShowOrHideNavigationBar) {
            if (isAllowControl && previewContentView.navBarView.visibility != View.VISIBLE) {
                PreviewAnimations(findViewById<PreviewRootView>(ViewIds.root_view)).createNavBarAnimator(
                    startShowOrHideNavigationBar
                ).start()
            }
        } else {
            if (previewContentView.navBarView.visibility != View.GONE) {
                PreviewAnimations(findViewById<PreviewRootView>(ViewIds.root_view)).createNavBarAnimator(
                    startShowOrHideNavigationBar
                ).start()
            }
        }
    }

    private fun hideTitle(animated: Boolean) {
        LogUtils.logDebug(
            LOG_TAG,
            "hideTitle, fullscreen:" + fullscreenMode +
                ", titleShow:" + titleShow + "\""
        )
        // Counterpart of showTitleAndBottomBar and acts only in fullscreen with the bars shown.
        // The immersive flags return, and the instant path brings the preview back to the front.
        if (fullscreenMode && titleShow) {
            setImmersiveFlags()
            titleShow = false
            if (animated) {
                titleAnimator =
                    PreviewAnimations(findViewById<PreviewRootView>(ViewIds.root_view)).createTitleAnimator(
                        false
                    )
                titleAnimator?.start()
            } else {
                findViewById<PreviewRootView>(ViewIds.root_view).titleLayout.setBackgroundColor(
                    Color.TRANSPARENT
                )
                findViewById<PreviewRootView>(ViewIds.root_view).bottomBarLayout.setBackgroundColor(
                    Color.TRANSPARENT
                )
                findViewById<PreviewRootView>(ViewIds.root_view).titleLayout.visibility = View.INVISIBLE
                findViewById<PreviewRootView>(ViewIds.root_view).bottomBarLayout.visibility =
                    View.INVISIBLE
                previewContentView.bringToFront()
            }
        }
    }

    private fun hideTitleAndBottomBarForNewGuide() {
        LogUtils.logDebug(
            LOG_TAG,
            "hideTitle, fullscreen:$fullscreenMode, titleShow:$titleShow"
        )
        if (fullscreenMode && titleShow) {
            setImmersiveFlags()
            titleShow = false
            titleAnimator =
                PreviewAnimations(findViewById<PreviewRootView>(ViewIds.root_view)).createTitleAnimator(
                    false
                )
            titleAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // pullDownAnimating is cleared in both branches; showPullDownAnimation replays
                    // the guide only if StateManager's reset flag was cleared in the meantime.
                    if (needShowGuideAnimation) {
                        pullDownAnimating = false
                        showPullDownAnimation()
                    } else {
                        pullDownAnimating = false
                    }
                }
            })
            titleAnimator?.start()
        }
    }

    private fun onControlTimeout() {
        // Shows the timeout toast, then restoreControlUi shows the nav bar again, hides the system
        // bars again if the title is hidden and re-runs the swipe-down step.
        ToastUtils.showShortToast(this, StringRes2.control_timeout)
        restoreControlUi()
    }

    private fun restoreControlUi() {
        toggleNavigationBar(true)
        if (fullscreenMode && !titleShow) {
            setImmersiveFlags()
        }
        resetSwipeDownStep()
        checkSwipeDownStep()
    }

    private fun resetSwipeDownStep() {
        swipeDownStep = 0
    }

    private fun sendNavigationKey() {
        navBarKeyListener.onHomeClick()
    }

    private fun endScreenSharing() {
        LogUtils.logDebug(LOG_TAG, "endScreenSharing()")
        // The hangup reason depends on isConnected. If the webrtc interface refuses the hangup,
        // the screen finishes itself; otherwise closing is left to the callbacks.
        if (!InterfaceManager.webrtcInterface.hangupWithReason(
                if (isConnected) HangupReason.END_SHARING
                else HangupReason.END_SHARING_NOT_CONNECTED
            )
        ) {
            LogUtils.logWarn(LOG_TAG, "dispatch hangup event fail! finish activity here")
            runOnUiThread {
                finish()
            }
        }
    }

    private fun joinRoom() {
        // Joins the room read from the extras; the rtcListener's onStop path calls this after
        // initPreview.
        InterfaceManager.webrtcInterface.joinRoom(roomId, null)
    }

    private fun exitToHome(revertAppSwitch: Boolean) {
        // false (the remote-control flag from setVolume) first switches the share type to
        // APPLY_SCREEN_SEND; true (an accepted switch in setMuted) keeps the current type. Both
        // then switch to projector and finish to home.
        if (!revertAppSwitch) {
            CurrentState.setShareType(ShareType.APPLY_SCREEN_SEND)
        }
        RoleSwitcher.switchRoleToProjector()
        finishToHome()
    }

    private fun finishSwitchRoleUi() {
        dismissSwitchLoading()
        viewModel.stopLoadingTimer()
    }

    private fun switchRole() {
        LogUtils.logDebug(
            LOG_TAG,
            "switchRole() " + VersionSupporter.isSwitchRoleSupported()
        )
        startSharing(true)
    }

    private fun startSharing(animated: Boolean) {
        // The notice flag records who asked: true from switchRole, false from onShareResume;
        // onActivityResult and the loading observer read and clear it.
        StateManager.instance.setNoticeFlag(animated)
        // Without a stored capture Intent, the system screen-capture consent is requested and the
        // flow continues in onActivityResult; with one, the stored Intent is reused and that step
        // is skipped.
        if (SwitchIntentHolder.intent == null) {
            mediaProjectionManager = getSystemService(MediaProjectionManager::class.java)
            startActivityForResult(
                mediaProjectionManager!!.createScreenCaptureIntent(),
                REQUEST_CODE_LOCAL_SHARE
            )
        } else {
            if (animated) {
                stopSharing()
            } else {
                InterfaceManager.webrtcInterface.setFrontCamera(true)
            }
        }
    }

    private fun stopSharing() {
        // Turns off the speaker, shows the switch loading dialog and starts the view model's
        // timer; the wait ends in setMuted or in the loading observer.
        InterfaceManager.webrtcInterface.setSpeakerOn(false)
        showSwitchLoading()
        viewModel.startLoadingTimer()
        StatisticsManager.trackSwitchRoleViewerRequest()
    }

    private fun updateMicEnable(enable: Boolean) {
        LogUtils.logDebug(LOG_TAG, "updateMicEnable, enable:$enable")
        // Sets the icon state directly, stores the choice in ScreenShareToggle and applies it
        // through setVideoEnabled.
        viewModel.microphoneState.value =
            if (enable) MicrophoneState.OPEN else MicrophoneState.CLOSE
        ScreenShareToggle.setEnabled(enable)

        InterfaceManager.webrtcInterface.setVideoEnabled(enable)
    }

    private fun updateTouchTrackEnable(enable: Boolean) {
        LogUtils.logDebug(LOG_TAG, "updateTouchTrackEnable, enable:$enable")
    }

    private fun refreshMicIconStatus() {
        // The mic is usable only while StateManager reports no sharing. Example: sharing true
        // gives DISABLE, not clickable, setVideoEnabled(false); sharing false with micEnabled true
        // gives OPEN and setVideoEnabled(true). postValue lets callback threads call this.
        var enable = !StateManager.instance.isSharing()
        LogUtils.logDebug(LOG_TAG, "refreshMicIconStatus() $enable, $micEnabled")
        findViewById<TextView>(ViewIds.microphone).run {
            isClickable = enable
            viewModel.microphoneState.postValue(
                if (!enable) MicrophoneState.DISABLE
                else if (micEnabled) MicrophoneState.OPEN
                else MicrophoneState.CLOSE
            )
        }
        enable = enable && micEnabled
        InterfaceManager.webrtcInterface.setVideoEnabled(enable)
    }

    private fun showQuitConfirmDialog() {
        // A BravoNia dialog that is already showing blocks a second one; confirming runs
        // endScreenSharing.
        if (BravoNiaDialogHelper.isShowing()) {
            return
        }
        quitDialog = BravoNiaDialogHelper.show(this, null, ::endScreenSharing, false)
        quitDialog?.show()
    }

    private fun showSwitchRoleDialog() {
        // Checks the network first, then RoleSwitcher's cooldown, each with its own toast; the
        // reconnecting check only logs. Any open quit dialog is replaced by the confirmation,
        // whose positive action calls switchRole.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showShortToast(this, StringRes2.network_unavailable)
            return
        }
        if (!RoleSwitcher.isCooldownPassed()) {
            ToastUtils.showShortToast(this@PreviewActivity, StringRes2.switch_role_too_often)
            return
        }
        if (CurrentState.isConnected()) {
            LogUtils.logDebug(LOG_TAG, "in reconnecting")
        }

        quitDialog?.dismissWhenShowing()

        quitDialog =
            DialogHelper.createMessageDialog(
                activity = this,
                messageResId = StringRes2.switch_role_confirm_message,
                listener = { _, _ ->
                    switchRole()
                }
            )
        quitDialog?.show()
    }

    private fun dismissSwitchLoading() {
        LogUtils.logDebug(LOG_TAG, "dismissSwitchLoading")
        swwitchLoadingDialog?.dismiss()
    }

    private fun showSwitchLoading() {
        // No dialog is created once the activity is no longer running, so the field keeps its
        // previous value.
        if (!isActivityRunning()) return

        LogUtils.logDebug(LOG_TAG, "showSwitchLoading")
        swwitchLoadingDialog = DialogHelper.showDialog(
            activity = this,
            titleResId = StringRes2.switch_role_loading
        )
    }

    private fun setImmersiveFlags() {
        // Hides the status and navigation bars in sticky immersive mode; setStableLayoutFlags is
        // used whenever the bars are shown again.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private fun setStableLayoutFlags() {
        // Shows the system bars again while content stays laid out behind them.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    private fun updateActivityBackground(): Job {
        return lifecycleScope.launch(Dispatchers.Main) {
            // Acts only when CurrentState.icon is not null: it clears the tint and shows the icon
            // on the placeholder image.
            CurrentState.icon?.run {
                previewContentView.initialAssistance.imageTintList = null
                previewContentView.initialAssistance.setImageBitmap(CurrentState.icon)
            }
        }
    }

    private fun showTipsTool() {
        LogUtils.logDebug(LOG_TAG, "showTipsTool")

        // Each call replaces tipsWindow; onSaveInstanceState reads its isShowing to decide whether
        // the tip comes back after recreation.
        tipsWindow = BasePopupWindow(this).apply {
            setMessage(getString(StringRes2.color_tip))
            showAt(findViewById<View>(ViewIds.tips_anchor))
            setDismissOnTouchOutside(true)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initPreview() {
        LogUtils.logDebug(LOG_TAG, "initPreview()")
        // Root view touches: while the user controls the remote screen and the bars are not
        // overlaid, the listener returns false so events reach the children; otherwise the tap
        // detector gets them and they are consumed.
        findViewById<PreviewRootView>(ViewIds.root_view).setOnTouchListener { _, event ->
            if (viewModel.controlRequest.value == true && !(fullscreenMode && titleShow)) {
                false
            } else {
                gestureDetector.onTouchEvent(event)
                true
            }
        }

        previewContentView.getTextureView().setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
        // Texture view touches, in order: without control they go to the tap detector; during an
        // animation they are swallowed; with the bars overlaid, the touch hides them; only then is
        // the event sent to the remote through webrtcInterface.onTouch.
        previewContentView.getTextureView().setOnTouchListener { v, event ->
            LogUtils.logConditional(
                LOG_TAG,
                "operate_on_log [master] OnTouch " +
                    "${viewModel.controlRequest.value}, ${isAnimationRunning()}, $fullscreenMode, $titleShow",
                gestureState
            )
            if (viewModel.controlRequest.value != true) {
                gestureDetector.onTouchEvent(event)
                return@setOnTouchListener true
            }
            if (isAnimationRunning()) {
                LogUtils.logDebug(LOG_TAG, "isAnimationRunning ,not touch")
                return@setOnTouchListener true
            }
            if (fullscreenMode && titleShow) {
                hideTitle(animated = true)
                return@setOnTouchListener true
            }

            InterfaceManager.webrtcInterface.onTouch(v, event)
            true
        }

        val bundle = Bundle()
        val point = ScreenSizeUtils.getScreenSize(this@PreviewActivity, resolution)
        bundle.putParcelable("extra_float_preview_size", point)
        // Stores the preview size for the current resolution in CurrentState.
        CurrentState.setPreviewSize(point.x, point.y)
        // A preview that still needs initializing is bound as the assistance renderer named main;
        // otherwise it is bound as the remote renderer.
        if (previewContentView.needInitialize) {
            InterfaceManager.webrtcInterface.setAssistanceRender(previewContentView.getTextureView(), "main")
        } else {
            InterfaceManager.webrtcInterface.setRemoteRender(previewContentView.getTextureView())
        }
    }

    private fun initPreviewSize(resolution: String) {
        // Turns the resolution string into a size through ScreenSizeUtils and gives it to both
        // CurrentState and the texture view; called in onCreate and for each ResolutionData.
        val point = ScreenSizeUtils.getScreenSize(this@PreviewActivity, resolution)
        CurrentState.setPreviewSize(point.x, point.y)
        previewContentView.getTextureView().setPreviewSize(point.x, point.y)
    }

    private fun initRtcManager() {
        LogUtils.logDebug(LOG_TAG, "initRtcManager() isSwitchRole=$isSwitchRole")
        // Normal entry installs a listener that sets up the preview when called back and, on its
        // onStop path, also joins the room. Role-switch entry skips room setup and treats the
        // session as connected at once.
        if (!isSwitchRole) {
            rtcListener = object : ShareStateListener {
                override fun onStart() {
                    LogUtils.logDebug(
                        LOG_TAG,
                        "initRtcManager() onAlreadyCreated"
                    )
                    initPreview()
                }

                override fun onStop() {
                    LogUtils.logDebug(
                        LOG_TAG,
                        "initRtcManager() onCreateSuccess"
                    )
                    initPreview()
                    joinRoom()
                }

                override fun onError() {
                    LogUtils.logDebug(LOG_TAG, "initRtcManager() onError")
                }
            }
            // The listener is handed to the webrtc interface together with setMicMuted(true).
            InterfaceManager.webrtcInterface.setMicMuted(true, rtcListener!!)
            // A watch-send viewer is treated as connected at once; when it comes from the SDK, it
            // is also granted control.
            if (CurrentState.getShareType() == ShareType.WATCH_SCREEN_SEND) {
                onCallRejected()
                if (CurrentState.isFromSdk()) {
                    onControlPermissionChange(true)
                }
            }
        } else {
            isConnected = true
            initPreview()
            previewContentView.setCardBackgroundColor(Color.TRANSPARENT)
            // After a role switch, the mic choice comes from CurrentState.isMirrorEnabled, and
            // RoleSwitcher's switch time is updated.
            val previousState = CurrentState.isMirrorEnabled()
            LogUtils.logDebug(
                LOG_TAG, "initRtcManager() previousState=$previousState"
            )

            micEnabled = previousState
            refreshMicIconStatus()

            RoleSwitcher.updateSwitchTime()
        }
    }

    private fun showLoadingView(show: Boolean) {
        LogUtils.logDebug(LOG_TAG, "showLoadingView = $show")
        // Showing always dismisses any old dialog and builds a fresh cancelable one; hiding
        // dismisses it and drops the reference.
        if (show) {
            loadingDialog?.dismissWhenShowing()
            loadingDialog = COUIAlertDialogBuilder(this, AppStyles.loadingDialogStyle)
                .setTitle(StringRes2.reconnecting_title)
                .setCancelable(true)
                .create()
            loadingDialog?.show()
            loadingDialog?.addOnWindowAttachListener()
        } else {
            loadingDialog?.dismissWhenShowing()
            loadingDialog = null
        }
    }

    private fun dismissLoadingView() {
        loadingDialog?.dismissWhenShowing()
        showLoadingView(true)
    }

    private fun refreshUiMode(): Boolean {
        val nightModeFlag: Boolean =
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_YES) != 0
        darkMode = if (darkMode != nightModeFlag) {
            nightModeFlag
        } else {
            return false
        }
        return true
    }

    private fun readIntentExtras(savedInstanceState: Bundle?) {
        // Saved state wins over the launch intent, and the key for isSwitchRole differs:
        // isSwitchRole in saved state, for_switch_role in the intent. Missing keys default to
        // empty strings or false.
        val extras = savedInstanceState ?: intent.extras
        if (extras != null) {
            inviterName = extras.getString(
                "inviter_name",
                ""
            )
            roomId = extras.getString("room_id", "")
            // A resolution that CurrentState already knows beats the one in the extras.
            resolution = if (CurrentState.otherSideResolution.isNotBlank()) {
                CurrentState.otherSideResolution
            } else {
                extras.getString("resolution", "")
            }
            inviterNumber = extras.getString("inviter_number", "")
            isSwitchRole = extras.getBoolean(
                if (savedInstanceState != null) "isSwitchRole" else "for_switch_role",
                false
            )
        } else {
            inviterName = ""
            roomId = ""
            resolution = ""
            inviterNumber = ""
        }
        // micEnabled always comes from ScreenShareToggle, whatever the extras hold.
        micEnabled = ScreenShareToggle.isEnabled()
    }

    private fun updateSwitchViewWidths() {
        val isRoleSwitchSupported = VersionSupporter.isSwitchRoleSupported()
        val controlSupported = VersionSupporter.isRemoteControlSupported()
        // one slot for the microphone plus one for each supported button
        var visibleCount = when {
            isRoleSwitchSupported && controlSupported -> {
                3
            }

            isRoleSwitchSupported -> {
                2
            }

            controlSupported -> {
                2
            }

            else -> {
                1
            }
        }
        val size =
            ScreenSizeUtils.getRealScreenSize(this)
        // Example: a 1080 px wide screen with both buttons supported gives each button a max width
        // of 1080 / 3 = 360 px; with one supported, 540 px. Unsupported buttons keep the
        // visibility set in the layout.
        val width = size.x / visibleCount
        if (isRoleSwitchSupported) {
            findViewById<TextView>(ViewIds.id_switch_viewer).maxWidth = width
            findViewById<TextView>(ViewIds.id_switch_viewer).visibility = View.VISIBLE
        }

        if (controlSupported) {
            findViewById<TextView>(ViewIds.id_remote_control).maxWidth = width
            findViewById<TextView>(ViewIds.id_remote_control).visibility = View.VISIBLE
        }
    }

}
