package com.coloros.sharescreen.connecting.initiator.view

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.util.TypedValue
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import bravonia.TextureViewHolder
import screenshare.settings.ScreenShareToggle
import callbacks.ResultCallback
import app.channel.ShareCallListener
import app.channel.ShareStateListener
import app.sharestate.CurrentState
import app.sharestate.ShareTypes
import sharetype.ShareTypeChecker
import com.coloros.sharescreen.common.extensions.dismissWhenShowing
import com.coloros.sharescreen.common.extensions.finishToHome
import com.coloros.sharescreen.common.extensions.isActivityRunning
import com.coloros.sharescreen.common.extensions.isPermissionGranted
import com.coloros.sharescreen.common.notification.NotificationManagerHelper
import com.coloros.sharescreen.common.statistics.StatisticsManager
import com.coloros.sharescreen.common.utils.ContactsUtil
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.PhoneNumberFormatter
import com.coloros.sharescreen.common.utils.ShareSettings
import com.coloros.sharescreen.common.utils.TimerUtil
import com.coloros.sharescreen.common.utils.setFontLight
import com.coloros.sharescreen.common.utils.setFontNormal
import com.coloros.melrelio.common.widget.CircleImageView
import com.coloros.sharescreen.connecting.base.BaseMediaProjectionActivity
import com.coloros.sharescreen.connecting.initiator.DialogHelper
import com.coloros.sharescreen.connecting.initiator.netrequest.InitiatorNetRequest
import com.coloros.sharescreen.connecting.initiator.viewmodel.WaitingUIViewModel
import com.coloros.sharescreen.connecting.roleswitch.RoleSwitcher
import com.coloros.sharescreen.connecting.roleswitch.SwitchIntentHolder
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.data.WaitingExtraInfo
import com.coloros.sharescreen.interfacemanager.status.ShareType
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.InvitationResponseStatus
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason
import com.coloros.sharescreen.interfacemanager.uilogic.WhoAnswered
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.request.RequestWrapper
import com.coloros.sharescreen.statemanager.StateManager
import com.coloros.sharescreen.statemanager.biz.state.ShareState
import com.garberex.appcompat.button.COUIButton
import com.oplus.sharescreen.sdk.bean.WaitingInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.AppLayouts
import res.DimenIds
import res.StringRes2
import res.ViewIds
import java.util.Timer

/**
 * Page to display the status of callee.
 * <p> 1. start a call
 * <p> 2. listening to a callee
 */
class WaitingActivity : BaseMediaProjectionActivity<WaitingUIViewModel>(false), ShareTypeChecker {

    private var isFromSdk: Boolean = false
    private var sdkWaitingInfo: WaitingInfo? = null

    // waiting params
    private var extraInfo: WaitingExtraInfo? = null
    private var inviteStatus: InvitationResponseStatus = InvitationResponseStatus.INVALID

    /**
     * Derived from callType in readIntent. Stays true when extraInfo is null.
     */
    private var isRegistered: Boolean = true

    // dialog show by [inviteeResponseStatus], like reject/non-at-home status
    private var errorDialog: AlertDialog? = null

    // dialog to notify user if SMS is needed, it will display if receiver is not registered
    private var confirmDialog: AlertDialog? = null

    // loading dialog when sending sms on the state of waiting response
    private var loadingDialog: AlertDialog? = null
    private var loadingTimer: Timer? = null

    private var rtcCallback: ShareStateListener? = null
    /**
     * Guards every unbindService call in this class.
     */
    private var serviceBound = false
    /**
     * Decides whether a timeout finishes the page or shows the no-response status.
     */
    private var otherSideAnswered = false

    private val stateListener = object : ShareCallListener {
        override fun onShareStart() {
            // These listener callbacks can arrive off the main thread, so status changes use
            // postValue here. They use value only inside runOnUiThread.
            disconnect(false)
            // invite receiver while other sharing
            viewModel.getInvitationStatusLiveData().postValue(InvitationResponseStatus.RECEIVER_IS_BUSYING)
        }

        override fun onShareReady() {
            disconnect(false)
            viewModel.getInvitationStatusLiveData().postValue(InvitationResponseStatus.RECEIVER_EXECUTE_FAIL)
        }

        override fun onCallConnected() {
            super.onCallConnected()
            LogUtils.logDebug(TAG, "onError")
            disconnect(true)
        }

        override fun onTimeout(timeOutReason: TimeOutReason) {
            LogUtils.logDebug(TAG, "waitingTimeOut, reason:$timeOutReason")
            when (ViewReasonSwitchMap.`$SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$TimeOutReason`[timeOutReason.ordinal]) {
                1 -> {
                    disconnect(false)
                    runOnUiThread {
                        // After the other side has answered, a timeout ends the page only once
                        // projection is confirmed. Before an answer, it shows the no-response
                        // status.
                        if (otherSideAnswered) {
                            finishIfProjectionConfirmed()
                        } else {
                            viewModel.getInvitationStatusLiveData().value = InvitationResponseStatus.RECEIVER_NOT_RESPONSE
                        }
                    }
                }
                else -> {
                }
            }
        }

        // Marks the call disconnected at once, then does the UI-side cleanup on the main thread.
        // Unbinding only while bound avoids the IllegalArgumentException unbindService throws for
        // an unbound connection. Clearing serviceBound stops onDestroy from unbinding twice.
        private fun disconnect(finish: Boolean) {
            setDisconnected(true)
            runOnUiThread {
                if (serviceBound) {
                    unbindService(serviceConnection)
                    serviceBound = false
                }
                viewModel.resetShareState()
                if (finish) {
                    finishAndRemoveTaskWhenAsRoot()
                }
            }
        }

        override fun onHangup(hangupReason: HangupReason) {
            LogUtils.logDebug(TAG, "onHangUp, reason:$hangupReason")
            // Every hangup ends the service binding and resets the view model before the reason is
            // acted on.
            disconnect(false)
            runOnUiThread {
                when (ViewReasonSwitchMap.`$SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason`[hangupReason.ordinal]) {
                    1 -> viewModel.getInvitationStatusLiveData().value = InvitationResponseStatus.RECEIVER_REFUSED
                    2 -> viewModel.getInvitationStatusLiveData().value = InvitationResponseStatus.RECEIVER_IS_INCALL
                    3 -> viewModel.getInvitationStatusLiveData().value = InvitationResponseStatus.RECEIVER_ONLY_CONTACT
                    4 -> viewModel.getInvitationStatusLiveData().value = InvitationResponseStatus.RECEIVER_DENY_ALL
                    5 -> viewModel.getInvitationStatusLiveData().value = InvitationResponseStatus.RECEIVER_NOT_SUPPORT
                    6, 7, 8 -> finishAndRemoveTaskWhenAsRoot()
                    9, 10, 11 -> finishIfProjectionConfirmed()
                    12 -> showErrorDialog(StringRes2.hangup_error_tip)
                    else -> {
                        finishAndRemoveTaskWhenAsRoot()
                    }
                }
            }
        }

        override fun showNotice(noticeReason: NoticeReason) {
            when (ViewReasonSwitchMap.`$SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$NoticeReason`[noticeReason.ordinal]) {
                1 -> {
                    StatisticsManager.trackInviteFailedPush()
                }
                2 -> {
                    confirmDialog?.dismissWhenShowing()
                }
                else -> {
                }
            }
        }

        override fun onAnswered(who: WhoAnswered) {
            LogUtils.logDebug(TAG, "onAnswered, who:$who")
            if (who == WhoAnswered.OTHER_SIDE) {
                // Set before the extraInfo check, so the timeout path sees the answer even when
                // extraInfo is null.
                otherSideAnswered = true
                val info = extraInfo ?: return
                // The receiver answered before the projection prompt was confirmed, so the query
                // is started here while waiting for confirmation.
                if (!isProjectionConfirmed()) {
                    LogUtils.logWarn(TAG, "receiver is answered, but projection permission is not confirmed")
                    InitiatorNetRequest.getInstance().queryResult(info.callType != 0, 60, listOf(4, 6))
                }
            }
        }

        override fun onCallCancelled() {
            disconnect(true)
        }

        override fun onCallRejected() {
            runOnUiThread {
                viewModel.stopRingtone()
                val micEnable = ScreenShareToggle.isEnabled()
                LogUtils.logDebug(TAG, "onConnectSuccessSync() isMicEnable=$micEnable")
                InterfaceManager.webrtcInterface.setVideoEnabled(micEnable)
                // WATCH_SCREEN_SEND moves on to the preview page. Any other share type returns
                // RESULT_OK and leaves to the home screen.
                if (CurrentState.getShareType() == ShareType.WATCH_SCREEN_SEND) {
                    startPreviewActivity()
                } else {
                    setResult(Activity.RESULT_OK)
                    this@WaitingActivity.finishToHome()
                }
            }
        }

        override fun onCallMissed() {
            disconnect(true)
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtils.logDebug(TAG, "screen provider service connected! service:$service")
            // APPLY_SCREEN_SEND still needs the capture prompt. For that type, onServiceReady is
            // called from onProjectionGranted instead. serviceBound is set in both branches.
            if (CurrentState.getShareType() == ShareType.APPLY_SCREEN_SEND) {
                requestScreenCapturePermission()
            } else {
                viewModel.syncDeviceIds()
            }
            serviceBound = true
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.logDebug(TAG, "screen provider service disconnected!")
            serviceBound = false
        }
    }

    private val smsCallback = object : ResultCallback {
        override fun onFailure(code: Int) {
            launch {
                LogUtils.logWarn(TAG, "smsCallback onFail. code:$code")
                // Cancels the one-minute timer as well, so onLoadingTimeOut cannot report a second
                // failure after this result.
                dismissLoadingDialog()
                viewModel.getInvitationStatusLiveData().value = InvitationResponseStatus.SMS_SEND_FAILED
                val phoneNum = extraInfo?.phoneNumber ?: ""
                DialogHelper.sendSmsFailNotification(phoneNum)
            }
        }

        override fun onSuccess() {
            launch {
                LogUtils.logDebug(TAG, "smsCallback onSuccess")
                dismissLoadingDialog()
                viewModel.getInvitationStatusLiveData().value = InvitationResponseStatus.RECEIVER_NOT_LOGIN_IN_OR_REGISTERED
                // A successful send switches polling to SMS mode.
                InitiatorNetRequest.getInstance().changeToSmsQuery(extraInfo?.sessionType ?: 300)
            }
        }
    }

    override fun getViewModelClass() = WaitingUIViewModel::class.java

    override fun isFoldingEnabled() = true

    override fun initViews() {
        // observe of inviteResponseStatus
        viewModel.getInvitationStatusLiveData().observe(
            this,
            Observer { inviteeResponseStatus ->
                LogUtils.logDebug(TAG, "startObserve() inviteeResponseStatus:$inviteeResponseStatus")
                inviteeResponseStatus?.let {
                    // Maps the status ordinal to a case number. Statuses with no case open no
                    // dialog, but still update the state text below.
                    when (ViewReasonSwitchMap.`$SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus`[inviteeResponseStatus.ordinal]) {
                        1, 2, 3, 4, 5, 6, 7, 8 -> showErrorDialog(DialogHelper.getInviteStatusTextRes(inviteeResponseStatus))
                        9 -> {
                            confirmDialog?.dismissWhenShowing()
                            // Any earlier confirm dialog is dismissed first, so only one is ever
                            // on screen.
                            confirmDialog = DialogHelper.createPhoneDialog(
                                this,
                                extraInfo?.phoneNumber ?: "",
                                StringRes2.sms_invite_message,
                                StringRes2.send_sms,
                                StringRes2.cancel,
                                DialogInterface.OnClickListener { _, _ -> hangupByCancel() },
                                DialogInterface.OnClickListener { _, _ ->
                                    showLoadingDialog()
                                    viewModel.sendSmsInvitation(extraInfo?.phoneNumber ?: "", smsCallback)
                                }
                            )
                            confirmDialog?.setOnDismissListener(SmsDialogDismissListener)
                            confirmDialog?.show()
                            InitiatorNetRequest.getInstance().setPushAgain(true)
                        }
                        10 -> {
                            errorDialog?.dismissWhenShowing()
                            errorDialog = DialogHelper.createTitleDialog(
                                this,
                                StringRes2.invite_status_error,
                                DialogInterface.OnClickListener { _, _ -> hangupByCancel() }
                            )
                            errorDialog?.show()
                        }
                        else -> {}
                    }
                }
                // Runs for every status, including null, which falls back to the default text.
                findViewById<TextView>(ViewIds.invite_state_info).text = getString(
                    if (inviteeResponseStatus != null &&
                        ViewReasonSwitchMap.`$SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus$`[inviteeResponseStatus.ordinal] == 1
                    ) {
                        StringRes2.invite_state_primary
                    } else {
                        StringRes2.invite_state_default
                    }
                )
            }
        )

        // image icon
        viewModel.getQrBitmapLiveData().observe(
            this,
            Observer<Bitmap?> { bitmap ->
                if (bitmap != null) {
                    findViewById<CircleImageView>(ViewIds.invitee_avatar).visibility = View.VISIBLE
                    findViewById<CircleImageView>(ViewIds.invitee_avatar).setImageBitmap(bitmap)
                } else {
                    findViewById<CircleImageView>(ViewIds.invitee_avatar).visibility = View.GONE
                }
            }
        )
        // phone number
        viewModel.getRemoteDeviceIdLiveData().observe(
            this,
            Observer { inviteeNumber ->
                findViewById<TextView>(ViewIds.invitee_number).text = inviteeNumber
            }
        )
        // name
        viewModel.getLocalDeviceIdLiveData().observe(
            this,
            Observer {
                val nameView = findViewById<TextView>(ViewIds.invitee_name)
                // With no name, the number stands alone in a larger, light font. With a name, it
                // shrinks and uses the normal font.
                if (it.isNullOrEmpty()) {
                    // hide name view and resize the number
                    nameView.visibility = View.GONE
                    findViewById<TextView>(ViewIds.invitee_number).apply {
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            this@WaitingActivity.resources.getDimensionPixelSize(
                                DimenIds.invitee_number_size_alone
                            ).toFloat()
                        )
                        setFontLight()
                    }
                } else {
                    // show name view and resize the number
                    nameView.visibility = View.VISIBLE
                    nameView.text = it
                    findViewById<TextView>(ViewIds.invitee_number).apply {
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            this@WaitingActivity.resources.getDimensionPixelSize(
                                DimenIds.invitee_number_size_with_name
                            ).toFloat()
                        )
                        setFontNormal()
                    }
                }
            }
        )
    }

    override fun onProjectionDenied() {
        // If the hangup cannot be issued, the page is finished directly so it does not stay open.
        if (!InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.PROJECTION_PERMISSION_DENIED)) {
            finishOnHangupFailure(HangupReason.PROJECTION_PERMISSION_DENIED)
        }
    }

    override fun onProjectionGranted() {
        viewModel.syncDeviceIds()
        // Requires the extraInfo that readIntent set. A null extraInfo throws here.
        InterfaceManager.webrtcInterface.joinRoom(extraInfo!!.roomId, SwitchIntentHolder.intent)
        // projection permission is granted to capture
        StateManager.instance.notifyNotice(NoticeReason.THIS_SIDE_PROJECTION_PERMISSION_SURE)
    }

    override fun initView() {
        hideSystemUi()
        setSystemBarsColor(Color.TRANSPARENT)
        updateActivityBackground()

        // adapt navigation bar
        findViewById<ConstraintLayout>(ViewIds.root_layout).setOnApplyWindowInsetsListener(
            object : View.OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(v: View?, insets: WindowInsets?): WindowInsets? {
                    val layoutParams: ConstraintLayout.LayoutParams =
                        findViewById<LinearLayout>(ViewIds.bottom_bar).layoutParams as ConstraintLayout.LayoutParams
                    // Keeps the bottom bar above the navigation bar by matching its margin to the
                    // bottom system inset.
                    layoutParams.bottomMargin = insets!!.systemWindowInsetBottom
                    findViewById<LinearLayout>(ViewIds.bottom_bar).layoutParams = layoutParams
                    return insets
                }
            }
        )
        findViewById<COUIButton>(ViewIds.cancel_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.CANCEL)) {
                    finishOnHangupFailure(HangupReason.CANCEL)
                }
            }
        })
    }

    override fun onBackPressed() {
        // Back is ignored while CONNECTING, so the page cannot be left mid-connection.
        if (viewModel.getInvitationStatusLiveData().value == InvitationResponseStatus.CONNECTING) {
            // ignore back while connecting
            return
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.logDebug(TAG, "onConfigurationChanged()")
        // Re-posting the current status makes the inviteStatus observer run again. That rebuilds
        // any open dialog and the state text for the new configuration. LiveData notifies
        // observers even when the value is unchanged.
        viewModel.getInvitationStatusLiveData().postValue(viewModel.getInvitationStatusLiveData().value)
        handleUiModeChange()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Leaves before reading the intent or registering any listener when the page should not be
        // shown.
        if (isReadyToEnterRoom) {
            LogUtils.logDebug(TAG, "not sharing or has accepted, can not enter this activity")
            finishAndLaunchShareScreen()
            return
        }
        // readIntent must run before initRtc, because initRtc checks the inviteStatus that
        // readIntent sets.
        readIntent(savedInstanceState)
        StateManager.instance.addOrtcCallback(stateListener)
        initRtc(inviteStatus)
        // Only SDK launches ask for permissions here.
        val requiredPermissions = if (!isFromSdk) {
            emptyArray<String>()
        } else {
            ShareSettings.getRequiredPermissionsNoContacts()
        }
        checkPermission(requiredPermissions)
        StatisticsManager.trackEnterWaitingPage()
    }

    private fun dismissLoadingDialog() {
        LogUtils.logDebug(TAG, "dismiss loading dialog()")
        loadingDialog?.dismiss()
        loadingTimer?.cancel()
    }

    private fun initRtc(status: InvitationResponseStatus) {
        val runnable: ShareStateListener = object : ShareStateListener {
            override fun onStop() {
                // Maps the share type ordinal to a case. Both cases start the foreground service,
                // and case 2 also joins the room without a switch intent. Any other type hangs up
                // and clears the sharing flag.
                when (ViewReasonSwitchMap.`$SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType`[CurrentState.getShareType().ordinal]) {
                    1 -> startMediaForegroundService()
                    2 -> {
                        startMediaForegroundService()
                        InterfaceManager.webrtcInterface.joinRoom(extraInfo!!.roomId, null)
                    }
                    else -> {
                        LogUtils.logWarn(TAG, "share type error in waiting activity!")
                        // unexpected share type, stop sharing
                        InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.SHARE_TYPE_ERROR)
                        RequestRecordInfo.isSharing = false
                    }
                }
            }

            override fun onStart() {
                LogUtils.logWarn(TAG, "initWebRTC, already create")
            }

            override fun onError() {
                InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.REQUEST_TOKEN_ERROR)
                RequestRecordInfo.isSharing = false
            }
        }
        // init RTC
        if (isRtcStatusValid(status)) {
            rtcCallback = runnable
            // The flag is true only for WATCH_SCREEN_SEND, and runnable receives the result.
            InterfaceManager.webrtcInterface.setMicMuted(
                CurrentState.getShareType() == ShareType.WATCH_SCREEN_SEND,
                runnable
            )
        } else {
            LogUtils.logWarn(TAG, "not valid status for init rtc, status:$status")
            RequestRecordInfo.isSharing = false
        }
    }

    private fun isRtcStatusValid(status: InvitationResponseStatus): Boolean {
        return when (ViewReasonSwitchMap.`$SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus$$`[status.ordinal]) {
            1 -> true
            2 -> true
            else -> {
                LogUtils.logDebug(TAG, "status error when init RTC! status:$status")
                false
            }
        }
    }

    private fun readIntent(savedInstanceState: Bundle?) {
        // A saved instance state takes priority over the launch extras, so a recreated page
        // resumes from its last status, not the one it was launched with.
        val bundle = savedInstanceState ?: intent.extras
        LogUtils.logDebug(TAG, "readIntent() extras=$bundle")
        if (null == bundle) {
            LogUtils.logError(TAG, "readIntent, create activity from notification, finish.")
            finishAndRemoveTaskWhenAsRoot()
            return
        }
        isFromSdk = bundle.getBoolean("extra_sdk_from_flag", false)
        otherSideAnswered = bundle.getBoolean("other_side_answered", false)
        LogUtils.logInfo(TAG, "readIntent() isFromSdk=$isFromSdk")

        extraInfo = if (!isFromSdk) {
            bundle.getParcelable<WaitingExtraInfo>("waiting_extra_info")
        } else {
            // The SDK parcelable needs this class's loader to unmarshal. Without it, reading
            // "extra_sdk_waiting_info" can fail with a class-not-found parcel error.
            bundle.classLoader = WaitingActivity::class.java.classLoader
            sdkWaitingInfo = bundle.getParcelable("extra_sdk_waiting_info")

            LogUtils.logDebug(TAG, "readIntent(), sdkWaitingInfo=$sdkWaitingInfo")
            val info = sdkWaitingInfo
            if (info != null) {
                CurrentState.setShareType(RequestWrapper.getShareTypeBySendInfo(info.type))

                if (!ShareTypes.isSendType()) {
                    LogUtils.logError(TAG, "readIntent(), from sdk wrong share type, finish.")
                    finishAndRemoveTaskWhenAsRoot()
                    return
                }

                viewModel.getLocalDeviceIdLiveData().value = info.showName
                // A null result finishes the page and leaves extraInfo null.
                viewModel.createWaitingExtraInfo(info) ?: let {
                    LogUtils.logError(TAG, "readIntent(), from sdk empty params, finish.")
                    finishAndRemoveTaskWhenAsRoot()
                    null
                }
            } else {
                LogUtils.logError(TAG, "readIntent(), from sdk empty params, finish.")
                finishAndRemoveTaskWhenAsRoot()
                null
            }
        }

        LogUtils.logDebug(TAG, "waitingExtraInfo: $extraInfo")
        RoleSwitcher.waitingExtraInfo = extraInfo
        // Defaults to CONNECTING when the key is missing or was saved as null. A string that is
        // not an InvitationResponseStatus name makes valueOf throw IllegalArgumentException.
        inviteStatus = bundle.getString(
            "invite_state",
            InvitationResponseStatus.CONNECTING.name
        ).run { InvitationResponseStatus.valueOf(this) }
        LogUtils.logDebug(TAG, "status:$inviteStatus")
        extraInfo?.let { info ->
            // A new wait starts polling for the other side's answer and its timers; a page
            // restored from its saved state finds them running.
            if (savedInstanceState == null) {
                TextureViewHolder.applyWaitingInfo(info)
            }
            isRegistered = info.callType != 0
            viewModel.getInvitationStatusLiveData().value =
                if (isRegistered) {
                    inviteStatus
                } else {
                    InvitationResponseStatus.RECEIVER_NOT_LOGIN_IN_OR_REGISTERED
                }

            if (info.phoneNumber.isNotBlank()) {
                viewModel.getRemoteDeviceIdLiveData().value =
                    PhoneNumberFormatter.formatPhoneNumber(info.phoneNumber)
                if (this.isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
                    // The contact lookup runs on IO. The results are applied on Main because
                    // LiveData.value must be set on the main thread.
                    launch(Dispatchers.IO) {
                        val contact = ContactsUtil.getContactByNumber(this@WaitingActivity, info.phoneNumber)
                        val photoBitmap: Bitmap? = ContactsUtil.getContactPhoto(this@WaitingActivity, contact.photoUri)
                        withContext(Dispatchers.Main) {
                            viewModel.getLocalDeviceIdLiveData().value = contact.contactName
                            viewModel.getQrBitmapLiveData().value = photoBitmap
                            extraInfo?.contactName = contact.contactName
                        }
                    }
                }
            }
        } ?: let {
            LogUtils.logWarn(TAG, "readIntent, waitingExtraInfo is null")
        }
    }

    private fun saveInviteState(state: Bundle): Bundle {
        state.putString(
            "invite_state",
            viewModel.getInvitationStatusLiveData().value?.name
        )
        state.putParcelable("waiting_extra_info", extraInfo)
        state.putBoolean("other_side_answered", otherSideAnswered)
        state.putBoolean("extra_sdk_from_flag", isFromSdk)
        state.putParcelable("extra_sdk_waiting_info", sdkWaitingInfo)
        return state
    }

    /**
     * No dialog is shown once the activity is no longer running. Any previous error dialog is
     * replaced, and confirming it finishes the page.
     */
    private fun showErrorDialog(@StringRes destination: Int) {
        if (!isActivityRunning()) {
            return
        }
        errorDialog?.dismissWhenShowing()
        errorDialog = DialogHelper.createTitleDialog(
            this,
            destination,
            DialogInterface.OnClickListener { _, _ -> finishAndRemoveTaskWhenAsRoot() }
        )
        errorDialog?.show()
    }

    private fun showLoadingDialog() {
        LogUtils.logDebug(TAG, "show loading dialog")
        loadingDialog = DialogHelper.showDialog(this, StringRes2.sms_sending)
        // If the SMS result has not arrived within a minute, onLoadingTimeOut reports the send as
        // failed.
        loadingTimer = TimerUtil.scheduleOneMinuteTimer(::onLoadingTimeOut)
    }

    private fun startMediaForegroundService() {
        LogUtils.logDebug(TAG, "startMediaForegroundService")
        val intent = Intent("sharescreen.intent.action.MEDIA_FOREGROUND_SERVICE")
        intent.setPackage(packageName)
        LogUtils.logDebug(TAG, "bind service, roomId : ${extraInfo?.roomId}")

        val bundle = Bundle()
        // The service receives the same keys that readIntent reads.
        bundle.putString("invite_state", inviteStatus.name)
        bundle.putParcelable("waiting_extra_info", extraInfo)
        intent.putExtras(bundle)

        // The service is started as a foreground service and also bound. The connection then
        // drives either the capture prompt or onServiceReady.
        startForegroundService(intent)
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.logDebug(TAG, "onResume() this:$this")
        // The screen is kept on only while the page is resumed. onPause clears the flag again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        handleUiModeChange()
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        super.onStop()
        LogUtils.logDebug(TAG, "onStop")

        // save extraInfo
        if (CurrentState.getShareState() == ShareState.WAITING) {
            // Runs only while the share state is still WAITING. It snapshots the page into
            // CurrentState.extras under the same keys readIntent reads, so a relaunch can rebuild
            // this page.
            CurrentState.setExtras(saveInviteState(Bundle()))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // State is written before super so it is included in the saved bundle.
        saveInviteState(outState)
        super.onSaveInstanceState(outState)
    }

    private fun onLoadingTimeOut() {
        launch {
            viewModel.getInvitationStatusLiveData().value = InvitationResponseStatus.SMS_SEND_FAILED
            DialogHelper.sendSmsFailNotification(extraInfo?.phoneNumber ?: "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        errorDialog?.dismissWhenShowing()
        confirmDialog?.dismissWhenShowing()
        dismissLoadingDialog()
        StateManager.instance.removeOrtcCallback(stateListener)
        InterfaceManager.webrtcInterface.setConnectionListener(rtcCallback)
        if (serviceBound) {
            unbindService(serviceConnection)
            serviceBound = false
        }
        NotificationManagerHelper.instance.cancelNotification(3001)
    }

    private fun hangupByCancel() {
        InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.CANCEL)
    }

    private fun startPreviewActivity() {
        val intent = Intent("sharescreen.intent.action.PREVIEW")
        intent.setPackage(packageName)
        val bundle = Bundle()
        bundle.putString("inviter_name", extraInfo?.contactName)
        bundle.putString("inviter_number", extraInfo?.phoneNumber)
        bundle.putString("room_id", extraInfo?.roomId)
        intent.putExtras(bundle)
        startActivity(intent)
        // Finishing here stops back from returning to the waiting page after the preview opens.
        finish()
    }

    override fun getLayoutId() = AppLayouts.activity_waiting

    /** The share types this screen serves (the inviting side's types). */
    override fun supportsShareType(shareType: ShareType): Boolean =
        shareType == ShareType.APPLY_SCREEN_SEND || shareType == ShareType.WATCH_SCREEN_SEND

    companion object {
        private const val TAG = "WaitingActivity"
    }
}
