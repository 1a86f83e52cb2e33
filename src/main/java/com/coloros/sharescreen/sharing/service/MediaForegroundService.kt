package com.coloros.sharescreen.sharing.service

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.channel.ShareCallListener
import app.sharestate.CurrentState
import app.sharestate.ShareTypes
import com.coloros.sharescreen.common.base.MainScopeService
import com.coloros.sharescreen.common.notification.NotificationManagerHelper
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.interfacemanager.data.WaitingExtraInfo
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.statemanager.StateManager
import notify.ShareNotifications
import res.StringRes2

/**
 * The share's foreground service on either phone (action MEDIA_FOREGROUND_SERVICE): started by the
 * initiator's waiting screen (send types, with "waiting_extra_info") and by the answer screen
 * (receive types, with "content_info"), it keeps the share in the foreground until the session
 * ends (the same endings the float windows end on), and then ends the share (the sharing flag and
 * the session state).
 */
class MediaForegroundService : MainScopeService(), ShareCallListener {
    companion object {
        private const val TAG = "MediaForegroundService"
    }

    override fun onCreate() {
        super.onCreate()
        StateManager.instance.addOrtcCallback(this)
    }

    override fun onDestroy() {
        StateManager.instance.removeOrtcCallback(this)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        val shareType = CurrentState.getShareType()
        LogUtils.logDebug(TAG, "st:$shareType")
        when (ShareNoticeMap.`$SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType`[shareType.ordinal]) {
            1, 2 -> {
                val info: WaitingExtraInfo? = extras?.getParcelable("waiting_extra_info")
                startForeground(
                    NotificationManagerHelper.NOTIFICATION_ACTIVITY_ID + 1,
                    info?.let { ShareNotifications.createWaitingNotification(this, it) } ?: ongoingNotification()
                )
            }
            3, 4 -> startForeground(NotificationManagerHelper.NOTIFICATION_ACTIVITY_ID, ongoingNotification())
            else -> {
                LogUtils.logError(TAG, "st error!")
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    private fun ongoingNotification() = NotificationManagerHelper.instance
        .buildOngoingNotification(getString(StringRes2.waiting_notification_title), false)

    /**
     * The session is over: the share ends and the service stops.
     */
    private fun endShare() {
        LogUtils.logInfo(TAG, "endShare")
        RequestRecordInfo.isSharing = false
        StateManager.instance.resetOrtcState()
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onHangup(reason: HangupReason) {
        LogUtils.logDebug(TAG, "onHangUp, reason:$reason")
        endShare()
    }

    override fun onTimeout(reason: TimeOutReason) {
        LogUtils.logDebug(TAG, "onTimeout, reason:$reason")
        endShare()
    }

    /** The other phone connected: the inviting phone's notice no longer waits for an answer. */
    override fun onCallRejected() {
        if (ShareTypes.isSendType()) {
            startForeground(NotificationManagerHelper.NOTIFICATION_ACTIVITY_ID + 1, ongoingNotification())
        }
    }

    /** The media connection broke off. */
    override fun onCallCancelled() {
        endShare()
    }

    /** The other phone left. */
    override fun onCallMissed() {
        endShare()
    }

    /** The engine failed. */
    override fun onCallConnected() {
        endShare()
    }

    /** The other phone is busy. */
    override fun onShareStart() {
        endShare()
    }

    /** The other phone could not carry out the request. */
    override fun onShareReady() {
        endShare()
    }

    override fun onBind(intent: Intent?): IBinder {
        return Binder()
    }
}
