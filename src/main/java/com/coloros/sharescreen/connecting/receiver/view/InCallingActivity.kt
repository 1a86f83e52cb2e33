/*
 * Shows the incoming share request on the answering side and lets the user answer or refuse it. On
 * creation, readIntent fills the view model from saved state or intent extras. It then starts the
 * media foreground service with the push info and looks up the caller's contact name and photo on
 * an IO coroutine. The LiveData observers in initViews render those values. Answering either asks
 * for screen capture for a watch receive, which later joins the room in onProjectionGranted, or
 * hands off to the preview activity. StateListener is registered in onCreate and removed in
 * onDestroy, and it closes the screen on timeout or hangup.
 */
package com.coloros.sharescreen.connecting.receiver.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import app.channel.ShareCallListener
import app.channel.ShareStateListener
import app.sharestate.CurrentState
import app.sharestate.ShareTypes
import app.statusbar.StatusBarCompat

import sharetype.ShareTypeSupport

import com.coloros.sharescreen.common.extensions.finishToHome
import com.coloros.sharescreen.common.extensions.isPermissionGranted
import com.coloros.sharescreen.common.extensions.trimAll
import com.coloros.sharescreen.common.notification.NotificationManagerHelper
import com.coloros.sharescreen.common.utils.ContactsUtil
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.NetworkUtils
import com.coloros.sharescreen.common.utils.PhoneNumberFormatter
import com.coloros.sharescreen.common.utils.ShareSettings
import com.coloros.sharescreen.common.utils.setFontLight
import com.coloros.sharescreen.common.utils.setFontNormal
import com.coloros.melrelio.common.widget.CircleImageView
import com.coloros.sharescreen.connecting.base.BaseMediaProjectionActivity
import com.coloros.sharescreen.connecting.receiver.viewmodel.InCallingViewModel
import com.coloros.sharescreen.connecting.roleswitch.SwitchIntentHolder
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.status.ShareType
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason
import com.coloros.sharescreen.interfacemanager.uilogic.WhoAnswered
import com.coloros.sharescreen.request.NetRequest
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.request.RequestWrapper
import com.coloros.sharescreen.request.model.bean.PushApplyInfo
import com.coloros.sharescreen.statemanager.StateManager
import com.coloros.sharescreen.statemanager.datatransfer.VersionSupporter
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.sharescreen.sdk.bean.InCallingInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import notify.ShareNotifications

import res.AppLayouts
import res.DimenIds
import res.StringRes2
import res.ViewIds

import screenshare.settings.ScreenShareToggle

/**
 * Activity for incoming calling
 */
class InCallingActivity : BaseMediaProjectionActivity<InCallingViewModel>(false), View.OnClickListener,
    ShareTypeSupport {
    /**
     * The same instance is passed to addOrtcCallback and removeOrtcCallback, so it must not be
     * replaced between onCreate and onDestroy.
     */
    private var stateListener = StateListener()
    /**
     * Set by readIntent from "extra_sdk_from_flag". It picks which bundle keys are read and
     * whether the contacts permission is requested, and it is written back in onSaveInstanceState
     * so a recreated activity takes the same branch.
     */
    private var isFromSdk = false
    /**
     * Callback for the WebRTC setup of a watch-screen receive.
     */
    private class WebRtcCallback : ShareStateListener {
        override fun onStart() {
            LogUtils.logWarn(TAG, "initWebRTC, already create")
        }

        /**
         * Hangs up when requesting the token fails.
         */
        override fun onError() {
            InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.REQUEST_TOKEN_ERROR)
        }

        override fun onStop() {
            // The video state follows the toggle's current value each time onStop fires.
            if (ScreenShareToggle.isEnabled()) {
                InterfaceManager.webrtcInterface.setVideoEnabled(true)
            } else {
                InterfaceManager.webrtcInterface.setVideoEnabled(false)
            }
        }
    }

    /**
     * Created only in setupWebRtc for a watch-screen receive, so it stays null for an apply-screen
     * receive.
     */
    private var webRtcCallback: WebRtcCallback? = null

    override fun isFoldingEnabled(): Boolean = true

    override fun getLayoutId(): Int = AppLayouts.activity_in_calling

    /** The share types this screen serves (the answering side's types). */
    override fun supportsShareType(shareType: ShareType): Boolean =
        shareType == ShareType.APPLY_SCREEN_RECEIVE || shareType == ShareType.WATCH_SCREEN_RECEIVE

    override fun getViewModelClass(): Class<InCallingViewModel> = InCallingViewModel::class.java

    override fun initViews() {
        // The observed value is treated as the caller's phone number and formatted before it is
        // shown in inviter_number.
        viewModel.roomIdLiveData.observe(this, Observer { phone ->
            findViewById<TextView>(ViewIds.inviter_number).apply {
                text = PhoneNumberFormatter.formatPhoneNumber(phone)
            }
        })
        // An empty name, for example the "" set when contacts can't be read, hides the name row
        // and switches the number to its without-name size and light font. A non-empty name shows
        // the name, uses the with-name size and hides the warning.
        viewModel.instructionIdLiveData.observe(this, Observer { name ->
            if (name.isNullOrEmpty()) {
                findViewById<TextView>(ViewIds.inviter_name).visibility = View.GONE
                findViewById<TextView>(
                    ViewIds.inviter_number
                ).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(DimenIds.inviter_number_size_without_name).toFloat()
                )
                findViewById<TextView>(ViewIds.inviter_number).setFontLight()
                // Only a watch-screen receive shows the warning. The title is re-anchored below it
                // with its own top margin so the two don't overlap.
                if (CurrentState.getShareType() == ShareType.WATCH_SCREEN_RECEIVE) {
                    findViewById<TextView>(ViewIds.warning_text).visibility =
                        View.VISIBLE
                    findViewById<TextView>(
                        ViewIds.inviter_title
                    ).layoutParams =
                        (findViewById<TextView>(ViewIds.inviter_title).layoutParams as ConstraintLayout.LayoutParams).apply {
                            topToBottom = ViewIds.warning_text
                            topMargin = resources.getDimensionPixelSize(DimenIds.inviter_title_margin_top_warning)
                        }
                }
            } else {
                findViewById<TextView>(ViewIds.inviter_name).apply {
                    visibility = View.VISIBLE
                    text = name
                }
                findViewById<TextView>(
                    ViewIds.inviter_number
                ).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(DimenIds.inviter_number_size_with_name).toFloat()
                )
                findViewById<TextView>(ViewIds.inviter_number).setFontNormal()
                findViewById<TextView>(ViewIds.warning_text).visibility =
                    View.GONE
            }
        })
        // A null bitmap, for example when no contact photo was found, hides the avatar instead of
        // showing an empty circle.
        viewModel.bitmapLiveData.observe(this, Observer {
            if (it != null) {
                findViewById<CircleImageView>(ViewIds.inviter_avatar).apply {
                    visibility = View.VISIBLE
                    setImageBitmap(it)
                }
            } else {
                findViewById<CircleImageView>(ViewIds.inviter_avatar).visibility =
                    View.GONE
            }
        })
    }

    override fun initView() {
        // Any share type other than the two receive types falls back to the default title.
        findViewById<TextView>(ViewIds.inviter_title).text = when (CurrentState.getShareType()) {
            ShareType.APPLY_SCREEN_RECEIVE -> {
                getString(StringRes2.in_calling_title_apply)
            }
            ShareType.WATCH_SCREEN_RECEIVE -> {
                getString(StringRes2.in_calling_title_watch)
            }
            else -> {
                getString(StringRes2.in_calling_title_default)
            }
        }

        findViewById<COUIButton>(ViewIds.answer_button).setOnClickListener(this)
        findViewById<COUIButton>(ViewIds.refuse_button).setOnClickListener(this)

        // Each time insets are applied, the bottom bar's margin is set to the bottom system inset
        // so the buttons sit above it. The insets are returned unchanged.
        findViewById<ConstraintLayout>(ViewIds.root_layout).setOnApplyWindowInsetsListener { _, insets ->
            findViewById<LinearLayout>(ViewIds.bottom_bar).apply {
                layoutParams =
                    (findViewById<LinearLayout>(ViewIds.bottom_bar).layoutParams as ConstraintLayout.LayoutParams).apply {
                        bottomMargin = insets.systemWindowInsetBottom
                    }
            }
            insets
        }

        updateActivityBackground()
        hideSystemUi()
        setNavigationColor(Color.TRANSPARENT)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.answer_button -> {
                // On cellular data a non-cancelable dialog appears. Cancel simply closes the
                // dialog and leaves this screen up, and only the positive button reaches
                // realAnswer.
                if (NetworkUtils.isCellularConnected(this)) {
                    // on cellular data the user has to confirm answering first
                    COUIAlertDialogBuilder(this)
                        .setTitle(StringRes2.cellular_answer_confirm_title)
                        .setNegativeButton(StringRes2.cancel, null)
                        .setPositiveButton(StringRes2.confirm) { _, _ ->
                            realAnswer()
                        }
                        .setCancelable(false)
                        .create().show()
                } else {
                    realAnswer()
                }
            }
            ViewIds.refuse_button -> {
                // hangupWithReason reports success as a Boolean. Only a false result takes the
                // local failure path.
                if (!InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.REFUSE)){
                    finishOnHangupFailure(HangupReason.REFUSE)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.logInfo(TAG, "onCreate")
        // When the base reports the room is ready, the activity hands off and returns before
        // reading the intent or registering the listener. onDestroy still calls removeOrtcCallback
        // for the unregistered instance.
        if (isReadyToEnterRoom) {
            LogUtils.logDebug(TAG, "not sharing or has accepted, can not enter this activity")
            finishAndLaunchShareScreen()
            return
        }
        // readIntent must run first, because it sets isFromSdk and roomIdText, which
        // checkContactPermission reads.
        readIntent(savedInstanceState)
        checkContactPermission()
        setupWebRtc()
        StateManager.instance.addOrtcCallback(stateListener)
    }

    override fun onDestroy() {
        LogUtils.logInfo(TAG, "onDestroy")
        super.onDestroy()
        StateManager.instance.removeOrtcCallback(stateListener)
        InterfaceManager.webrtcInterface.setConnectionListener(this.webRtcCallback)
    }

    /**
     * Checks the required permissions, then loads the inviter's contact info.
     */
    private fun checkContactPermission() {
        // The SDK path requests the list without contacts. On completion,
        // getInviterNameAndPhotoFromContact receives roomIdText plus the permission outcome, which
        // decides whether an invite notification is posted.
        checkPermission(
            if (!isFromSdk) ShareSettings.getRequiredPermissions() else ShareSettings.getRequiredPermissionsNoContacts(),
            this::getInviterNameAndPhotoFromContact, viewModel.roomIdText)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.logDebug(TAG, "onNewIntent")
        // A new intent only re-runs the permission check and contact lookup. readIntent is not
        // called, so the view model keeps the values from the first intent.
        checkContactPermission()
    }

    /**
     * The keys match those readIntent reads in its non-SDK branch, because readIntent prefers this
     * saved bundle over the launch intent's extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        this.run {
            outState.putString(
                "inviter_number",
                viewModel.roomIdText
            )
            outState.putString(
                "room_id",
                viewModel.getInstructionId()
            )
            outState.putString("resolution", viewModel.statusInstructionId)
            outState.putBoolean("extra_sdk_from_flag", isFromSdk)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onProjectionGranted() {
        LogUtils.logDebug(TAG, "viewModel.inCallRoomId=" + viewModel.getInstructionId())
        // The call joins the room with the stored instruction id and the intent held by
        // SwitchIntentHolder, then leaves to the home screen.
        InterfaceManager.webrtcInterface.joinRoom(viewModel.getInstructionId(),
            SwitchIntentHolder.intent)
        finishToHome()
    }

    override fun onProjectionDenied() {
        LogUtils.logDebug(TAG, "mediaPermissionFail")
        // The hangup reason records that capture permission was refused. The screen itself is
        // closed by the listener's hangup path.
        InterfaceManager.webrtcInterface.hangupWithReason(HangupReason.PROJECTION_PERMISSION_DENIED)
    }

    private inner class StateListener : ShareCallListener {
        override fun onCallRejected() {
            LogUtils.logDebug(TAG, "onConnectSuccessSync")
        }

        override fun onTimeout(reason: TimeOutReason) {
            LogUtils.logDebug(TAG, "waitingTimeOut, reason:$reason")
            // The finish step is posted to the UI thread because these callbacks are not assumed
            // to arrive on it.
            runOnUiThread {
                finishIfProjectionConfirmed()
            }
        }

        override fun onHangup(reason: HangupReason) {
            LogUtils.logDebug(TAG, "onHangUp, reason:$reason")
            runOnUiThread {
                finishIfProjectionConfirmed()
            }
        }
    }

    /**
     * As a side effect, this sets the current share type from pushBean.isMaster before the service
     * starts. The intent is limited to this app's package and carries the push info under
     * "content_info".
     */
    private fun createForegroundServiceIntent(context: Context, pushBean: PushApplyInfo): Intent {
        CurrentState.setShareType(
            RequestWrapper.getShareTypeByPushInfo(pushBean.isMaster))
        val intent = Intent("sharescreen.intent.action.MEDIA_FOREGROUND_SERVICE")
        intent.setPackage(context.packageName)
        val bundle = Bundle()
        bundle.putParcelable("content_info", pushBean)
        intent.putExtras(bundle)
        return intent
    }

    /**
     * The number is trimmed first, and a blank result returns without updating any LiveData.
     * Contact lookup and photo decoding run on Dispatchers.IO, so results are sent with postValue.
     * readIntent passes false here, so only the permission callback can post the invite
     * notification with the found photo.
     */
    private fun getInviterNameAndPhotoFromContact(number: String, permissionStatus: Boolean) {
        val inviterNumber = number.trimAll()
        if (inviterNumber.isBlank()) {
            return
        }
        if (isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
            launch(Dispatchers.IO) {
                ContactsUtil.getContactByNumber(this@InCallingActivity,
                    inviterNumber).also { contact ->
                    ContactsUtil.getContactPhoto(this@InCallingActivity,
                        contact.photoUri).run {
                        viewModel.instructionIdLiveData.postValue(
                            contact.contactName
                        )
                        viewModel.bitmapLiveData.postValue(this)
                        if (permissionStatus) {
                            NotificationManagerHelper.instance.postPrimaryNotification(
                                ShareNotifications.createInviteNotification(
                                    this@InCallingActivity,
                                    viewModel.roomIdText,
                                    viewModel.getInstructionId(),
                                    viewModel.statusInstructionId,
                                    this,
                                    StatusBarCompat.isFullScreen()
                                )
                            )
                        }
                    }
                }
            }
        } else {
            LogUtils.logWarn(TAG, "no permission to read contacts")
            // The value is set synchronously to "" so the name observer falls into its no-name
            // layout.
            viewModel.instructionIdLiveData.value = ""
        }
    }

    private fun readIntent(savedInstanceState: Bundle?) {
        // A saved bundle wins over the intent extras, which lets a recreated activity restore what
        // onSaveInstanceState wrote.
        val bundle = savedInstanceState ?: intent.extras
        LogUtils.logDebug(TAG, "readIntent() extras=$bundle")
        if (bundle != null) {
            isFromSdk = bundle.getBoolean("extra_sdk_from_flag", false)
            LogUtils.logInfo(TAG, "readIntent(), isFromSdk=$isFromSdk")
            var pushBean: PushApplyInfo? = null
            if (!isFromSdk) {
                viewModel.roomIdLiveData.value =
                    bundle.getString("inviter_number", "")
                viewModel.setInstructionId(bundle.getString(
                    "room_id",
                    ""
                ))
                viewModel.statusInstructionId = bundle.getString("resolution", "")
                pushBean = bundle.getParcelable("content_info")
            } else {
                // The bundle's class loader is set to the one that loaded InCallingInfo before
                // getParcelable, so that Parcelable can be unmarshalled from the extras.
                bundle.classLoader = InCallingInfo::class.java.classLoader
                val inCallingInfo = bundle.getParcelable<InCallingInfo>("extra_sdk_in_calling_info")
                if (inCallingInfo != null) {
                    CurrentState.setShareType(
                        RequestWrapper.getShareTypeByPushInfo(inCallingInfo.type))
                    // The share type is derived from the SDK info first. Anything that is not a
                    // receive type ends the task here.
                    if (!ShareTypes.isReceiveType()) {
                        LogUtils.logError(TAG, "readIntent(), from sdk wrong share type, finish.")
                        finishAndRemoveTaskWhenAsRoot()
                        return
                    }
                    CurrentState.localDeviceId = inCallingInfo.showName
                    pushBean = viewModel.toPushApplyInfo(inCallingInfo)
                    RequestRecordInfo.pushReceiveInfo = pushBean
                    viewModel.instructionIdLiveData.postValue(inCallingInfo.showName)
                    viewModel.setInstructionId(pushBean.roomId)
                    viewModel.statusInstructionId = pushBean.resolution
                } else {
                    LogUtils.logError(TAG, "readIntent(), from sdk empty params.")
                }
            }
            // The activity finishes when opened from the notification while
            // ShareNotifications.previewShown is false.
            if (bundle.getBoolean(
                    "in_calling_from_notification",
                    false
                ) && !ShareNotifications.previewShown
            ) {
                LogUtils.logWarn(
                    TAG,
                    "from notification and not show in full screen, finish."
                )
                finishAndRemoveTaskWhenAsRoot()
                return
            }
            // After the full-screen preview, the recorded push info replaces whatever the bundle
            // carried. Pending requests are released and the full-screen receive service is
            // stopped.
            if (ShareNotifications.previewShown) {
                pushBean = RequestRecordInfo.pushReceiveInfo
                NetRequest.release()
                stopService(
                    Intent("sharescreen.intent.action.FULL_SCREEN_RECEIVE_SERVICE").setPackage(
                        packageName
                    )
                )
            }
            // The foreground service starts only when push info exists, and a missing push info is
            // logged.
            pushBean?.let {
                startForegroundService(createForegroundServiceIntent(this, it))?:let {
                    LogUtils.logError(TAG, "readIntent, pushInfo null.")
                }
            }?:let {
                LogUtils.logError(TAG, "readIntent, pushInfo null.")
            }
            // Passing false means this lookup only fills name and photo and never posts the invite
            // notification.
            getInviterNameAndPhotoFromContact(viewModel.roomIdText, false)
        } else {
            LogUtils.logError(TAG, "readIntent, create activity null extra, finish.")
            finishAndRemoveTaskWhenAsRoot()
        }
        // Both flags are reset on every path reaching this point, including a null bundle. The
        // early returns above skip the reset.
        ShareNotifications.previewShown = false
        VersionSupporter.clearOtherSideFlags()
    }

    /**
     * The empty override does not call super, so the back key never closes this screen.
     */
    override fun onBackPressed() {
    }

    private fun realAnswer() {
        LogUtils.logDebug(TAG, "realAnswer()")
        // Sharing is flagged before branching, so both answer paths see it.
        RequestRecordInfo.isSharing = true
        if (CurrentState.getShareType() == ShareType.WATCH_SCREEN_RECEIVE) {
            // The result comes back through onProjectionGranted or onProjectionDenied.
            requestScreenCapturePermission()
        } else {
            // The preview activity receives the same caller fields that this screen saves, plus
            // the contact name.
            Intent("sharescreen.intent.action.PREVIEW").apply {
                setPackage(packageName)
                val bundle = Bundle()
                bundle.putString(
                    "inviter_name", viewModel.instructionIdText
                )
                bundle.putString(
                    "inviter_number", viewModel.roomIdText
                )
                bundle.putString(
                    "room_id", viewModel.getInstructionId()
                )
                bundle.putString(
                    "resolution", viewModel.statusInstructionId
                )
                this.putExtras(bundle)
            }.run {
                // WhoAnswered is set to SELF before the preview starts, and this screen then
                // finishes.
                StateManager.instance.setWhoAnswered(WhoAnswered.SELF)
                startActivity(this)
            }
            finish()
        }
    }

    private fun setupWebRtc() {
        // Only a watch-screen receive creates the callback and unmutes the mic. The !! rests on
        // the assignment just above.
        if (CurrentState.getShareType() == ShareType.WATCH_SCREEN_RECEIVE) {
            this.webRtcCallback = WebRtcCallback()
            InterfaceManager.webrtcInterface.setMicMuted(false, this.webRtcCallback!!)
        }
    }

    companion object {
        private const val TAG = "InCallingActivity"
    }
}
