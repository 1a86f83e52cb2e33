/*
 * Runs the receiving side of an incoming screen-share request. onStartCommand checks the share
 * type and the parcelled push info, sets the waiting state, takes wake locks, starts ringing,
 * posts an invite notification built from contact data and starts a no-response timer.
 * StateManager callbacks, registered in onCreate and removed in onDestroy, end the service on
 * error, timeout, hangup or cancellation, and some of them show a toast. Every one of these paths
 * goes through stopSelfSafely, which sets stopRequested so that onDestroy does the full
 * shared-state cleanup.
 */
package com.coloros.sharescreen.sharing.service

import android.accessibilityservice.GestureDescription
import android.content.Intent
import android.graphics.Bitmap
import android.os.Binder
import android.os.IBinder
import app.channel.ShareCallListener
import app.channel.ShareSessionListener
import app.power.PowerManagerHelper
import notify.ShareNotifications
import app.sharestate.CurrentState
import app.statusbar.StatusBarCompat
import com.coloros.sharescreen.common.base.MainScopeService
import com.coloros.sharescreen.common.extensions.trimAll
import com.coloros.sharescreen.common.notification.NotificationManagerHelper
import com.coloros.sharescreen.common.utils.ContactsUtil
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.PhoneNumberFormatter
import com.coloros.sharescreen.common.utils.ToastUtils
import com.coloros.sharescreen.connecting.receiver.netrequest.ReceiverNetRequest
import com.coloros.sharescreen.connecting.roleswitch.RoleSwitcher
import com.coloros.sharescreen.interfacemanager.InterfaceManager
import com.coloros.sharescreen.interfacemanager.data.WaitingExtraInfo
import com.coloros.sharescreen.interfacemanager.status.ShareType
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason
import com.coloros.sharescreen.request.NetRequest
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.request.model.bean.PushApplyInfo
import com.coloros.sharescreen.statemanager.StateManager
import com.coloros.sharescreen.statemanager.biz.state.ShareState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.StringRes2

/**
 * 投屏接收方服务类
 */
@Suppress("TooManyFunctions")
class FullScreenReceiveService : MainScopeService(), ShareCallListener, ShareSessionListener {
    companion object {
        private const val TAG = "FullScreenReceiveService"
    }

    /**
     * Holds the caller's mobile number from the push info after trimAll. If it stays blank, the
     * contact lookup is skipped and the notification gets an empty number.
     */
    private var phoneNumber = ""

    private var answered: Boolean = false

    /**
     * Gates the cleanup in onDestroy. If the service is destroyed without this flag set, the
     * shared request state, wake lock, notification and ringtone are left as they are.
     */
    private var stopRequested: Boolean = false

    private var waitingExtraInfo: WaitingExtraInfo? = null

    /**
     * The flag is set before stopSelf so that it is already true when onDestroy runs.
     */
    private fun stopSelfSafely() {
        stopRequested = true
        stopSelf()
    }

    /**
     * 连接错误回调
     */
    override fun onError() {
        LogUtils.logDebug(TAG, "onError")
        ToastUtils.showShortToast(this, StringRes2.connectErrorTip)
        stopSelfSafely()
    }

    /**
     * 超时回调
     *
     * @param reason 超时原因
     */
    override fun onTimeout(reason: TimeOutReason) {
        LogUtils.logDebug(TAG, "waitingTimeOut(), reason:$reason, answered:$answered")
        NetRequest.release()
        // Only SELF_NOT_RESPONSE shows a toast; any other reason stops the service silently.
        when (reason) {
            TimeOutReason.SELF_NOT_RESPONSE -> ToastUtils.showLongToast(
                this,
                StringRes2.shareUnansweredTip
            )

            else -> {}
        }
        stopSelfSafely()
    }

    /**
     * 挂断回调
     *
     * @param reason 挂断原因
     */
    override fun onHangup(reason: HangupReason) {
        LogUtils.logDebug(TAG, "onHangUp, reason:$reason")
        stopRequested = true
        ReceiverNetRequest.instance.cancelTimer()
        // -1 means no toast. For example, CANCEL shows a short cancelled toast, REFUSE reports
        // status 5 and shows a long unanswered toast, and any unlisted reason leaves -1, so
        // nothing is shown.
        var toastRes = -1
        var longToast = true
        when (reason) {
            HangupReason.SELF_INCALL -> toastRes = StringRes2.shareUnansweredTip

            HangupReason.CANCEL -> {
                toastRes = StringRes2.shareCancelledTip
                longToast = false
            }

            HangupReason.REFUSE -> {
                ReceiverNetRequest.instance.reportStatus(5)
                toastRes = StringRes2.shareUnansweredTip
            }

            else -> longToast = false
        }
        if (toastRes != -1) {
            if (longToast) {
                ToastUtils.showLongToast(this, toastRes)
            } else {
                ToastUtils.showShortToast(this, toastRes)
            }
        }

        stopSelfSafely()
    }

    /**
     * 连接中断回调
     */
    override fun onCallCancelled() {
        LogUtils.logDebug(TAG, "onConnectInterrupt")
        ToastUtils.showShortToast(this, StringRes2.connectErrorTip)
        stopSelfSafely()
    }

    /**
     * Oncreate生命周期
     */
    override fun onCreate() {
        super.onCreate()
        LogUtils.logInfo(TAG, "OnCreate")
        // The service registers itself under both roles, and onDestroy must remove both so that
        // StateManager keeps no reference to a dead service.
        StateManager.instance.addOrtcCallback(this)
        StateManager.instance.addOrtcListener(this)
    }

    /**
     * onDestroy生命周期
     */
    override fun onDestroy() {
        LogUtils.logInfo(TAG, "onDestroy $stopRequested")
        waitingExtraInfo = null
        StateManager.instance.removeOrtcCallback(this)
        StateManager.instance.removeOrtcListener(this)
        // Resets the global request flags, timers, network state, wake lock, the notification with
        // id 3000 and the ringtone, but only for stops that went through this class.
        if (stopRequested) {
            RequestRecordInfo.isSharing = false
            ReceiverNetRequest.instance.cancelTimer()
            NetRequest.release()

            StateManager.instance.resetOrtcState()

            PowerManagerHelper.getInstance().release3()
            NotificationManagerHelper.instance
                .cancelNotification(3000)
            InterfaceManager.ringtoneController.stopRingtone()
            ShareNotifications.previewShown = false
        }
        super.onDestroy()
    }

    /**
     * 服务带参数启动
     *
     * @param intent  意图
     * @param flags   标记
     * @param startId 启动Id
     * @return 模式
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        if (extras != null) {
            // 检查当前投屏类型
            if (CurrentState.getShareType() == ShareType.UNKNOWN) {
                LogUtils.logError(TAG, "start command, start type error!")
                stopSelfSafely()
                return START_NOT_STICKY
            }
            LogUtils.logDebug(TAG, "st:" + CurrentState.getShareType())

            // The ORTC state is initialized and set to WAITING before the type-specific branch.
            // Later failures in this method therefore rely on onDestroy's cleanup, which
            // stopSelfSafely enables.
            StateManager.instance.initOrtcState()
            setShareStateWaiting()
            PowerManagerHelper.getInstance().acquirePartial(60000L)

            when (CurrentState.getShareType()) {
                ShareType.WATCH_SCREEN_RECEIVE, ShareType.APPLY_SCREEN_RECEIVE -> {
                    // The request arrives under the "content_info" key. A missing value stops the
                    // service after the waiting state and the partial wake lock are already in
                    // place.
                    val pushInfo: PushApplyInfo? = extras.getParcelable("content_info")

                    if (pushInfo == null) {
                        LogUtils.logError(TAG, "start command, push info is null!")
                        stopSelfSafely()
                        return START_NOT_STICKY
                    }
                    RequestRecordInfo.pushReceiveInfo = pushInfo
                    // A request rings: the share is on until the service stops (onDestroy clears it).
                    RequestRecordInfo.isSharing = true

                    ShareNotifications.previewShown = true
                    InterfaceManager.ringtoneController.setRingtoneState(2)
                    PowerManagerHelper.getInstance().acquire(60000L)
                    phoneNumber = RequestRecordInfo.pushReceiveInfo.mobile.trimAll()

                    // This runs on the IO dispatcher and waits one second before querying the
                    // status. It runs at the same time as the notification coroutine below.
                    launch(Dispatchers.IO) {
                        delay(1000L)
                        ReceiverNetRequest.instance.queryStatus()
                    }

                    // Runs in the service's own scope with no dispatcher override. The contact
                    // lookup happens only for a non-blank number; otherwise the background stays
                    // null and both device ids keep their earlier values.
                    launch {
                        LogUtils.logDebug(TAG, "receive ongoing notify start")

                        var background: Bitmap? = null
                        if (phoneNumber.isNotBlank()) {
                            val callContact = ContactsUtil.getContactByNumber(this@FullScreenReceiveService, phoneNumber)
                            background = ContactsUtil.getContactPhoto(this@FullScreenReceiveService, callContact.photoUri)
                            // A contact with no name gives an empty display name rather than null.
                            val displayName = callContact.contactName ?: ""
                            CurrentState.localDeviceId = displayName
                            CurrentState.remoteDeviceId = PhoneNumberFormatter.formatPhoneNumber(phoneNumber)
                        }

                        waitingExtraInfo = RoleSwitcher.createWaitingExtraInfo()
                        val inviteNotification = ShareNotifications.createInviteNotification(
                            this@FullScreenReceiveService,
                            phoneNumber,
                            RequestRecordInfo.pushReceiveInfo.roomId,
                            RequestRecordInfo.pushReceiveInfo.resolution,
                            background,
                            StatusBarCompat.isFullScreen()
                        )
                        NotificationManagerHelper.instance
                            .postPrimaryNotification(inviteNotification)
                        LogUtils.logDebug(TAG, "receive ongoing notify end")
                    }

                    // The timer starts right away on the calling thread and does not wait for
                    // either coroutine to finish.
                    ReceiverNetRequest.instance.startSelfNotResponseTimer()
                }

                else -> {
                    // Share types other than the two receive types are rejected here, after the
                    // state was already initialized above.
                    LogUtils.logError(TAG, "st error!")
                    stopSelfSafely()
                }
            }

        } else {
            LogUtils.logError(TAG, "extras is null!")
            stopSelfSafely()
        }

        // Every path returns START_NOT_STICKY, so the system does not restart the service after
        // killing it, and a new request needs a new start intent.
        return START_NOT_STICKY
    }

    private fun setShareStateWaiting() {
        CurrentState.setShareState(ShareState.WAITING)
    }

    /**
     * Session start only logs; nothing here reacts to it.
     */
    override fun onSessionStart() {
        LogUtils.logInfo(TAG, "onAssistDestroyed do nothing.")
    }

    /**
     * 服务绑定
     *
     * @param intent 意图
     * @return 绑定的服务
     */
    override fun onBind(intent: Intent?): IBinder {
        // Each bind gets a new LocalBinder, which has no methods, so binding only keeps the
        // service alive.
        return LocalBinder()
    }

    inner class LocalBinder : Binder()
}
