/*
 * Handles the broadcast sent when the user taps the sharing notification, and ignores any other
 * action after logging it. If the system permission-grant screen is on top while a permission
 * request is in progress, it only collapses the status bar and launches nothing. Otherwise,
 * including when no top activity is known, it copies the inviter number, room id and resolution
 * into an in-calling activity intent limited to this app's package. It also marks that intent as
 * coming from the notification and, while the keyguard is locked, adds a keyguard flag.
 */
package com.coloros.sharescreen.connecting.receiver.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.coloros.sharescreen.common.utils.DeviceUtils
import com.coloros.sharescreen.common.utils.IntentUtils
import com.coloros.sharescreen.common.utils.LogUtils
import overlay.compat.OverlayCompat
import permission.PermissionRequestState
import app.statusbar.StatusBarCompat

/**
 * 通知栏点击广播接收
 */
class NotificationReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "NotificationReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if ("oplus.intent.action.sharescreen.USER_CLICK_NOTIFICATION" != intent?.action) {
            LogUtils.logDebug(TAG, "action wrong:${intent?.action}")
            return
        }
        val topActivity = OverlayCompat.getTopActivityComponent()
        if (topActivity?.shortClassName == ".permission.ui.GrantPermissionsActivity" && PermissionRequestState.isRequesting()) {
            context?.let { StatusBarCompat.collapseStatusBar(it) }
        } else {
            val inviteIntent = Intent("sharescreen.intent.action.IN_CALLING")
            val extras = Bundle()
            extras.putString("inviter_number",
                    IntentUtils.getStringExtraSafe(intent, "inviter_number"))
            extras.putString("room_id",
                    IntentUtils.getStringExtraSafe(intent, "room_id"))
            extras.putString("resolution",
                    IntentUtils.getStringExtraSafe(intent, "resolution"))
            extras.putBoolean("in_calling_from_notification", true)
            if (context != null && DeviceUtils.isKeyguardLocked(context)) {
                extras.putBoolean("receive_when_keyguard_locked", true)
            }
            inviteIntent.putExtras(extras)
            // NEW_TASK is needed because a receiver context has no activity task to join, while
            // SINGLE_TOP and REORDER_TO_FRONT bring back an existing in-calling screen instead of
            // stacking a second one.
            inviteIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            inviteIntent.setPackage(context?.packageName)
            context?.startActivity(inviteIntent)
        }
    }
}
