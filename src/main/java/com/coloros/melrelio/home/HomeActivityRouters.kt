/*
 * Routes the home screen's actions to other screens. Every entry point first checks that a
 * last-login time above zero is stored, and does nothing otherwise. addMember also blocks sell
 * mode with a toast and reports a stat event. It then counts pending invites on the IO dispatcher
 * and, on the main thread, shows either the invite dialog or a limit toast. The open functions
 * build explicit or view intents. Notifications and settings add flexible-window options on
 * tablets, and goMemberInfo is suspend so its login check can run on the IO dispatcher.
 */
package com.coloros.melrelio.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.coloros.melrelio.R
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.FlexibleWindowUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.invite.InviteManager
import com.coloros.melrelio.invite.ui.IHomeInviteSupport
import com.coloros.melrelio.member.MemberDetailActivity
import com.coloros.melrelio.notification.ui.NotificationActivity
import com.coloros.familyguard.settings.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stat.StatUtil
import java.util.HashMap

fun FragmentActivity?.addMember(
    getInviteCount: suspend () -> Int
) {
    // Sell mode takes priority over login state: the toast is shown and nothing else runs.
    if (SellModeUtils.isSellModeEnabled(BaseApplication.appContext)) {
        // A new main-thread scope, not tied to any lifecycle, lets the toast show whichever thread
        // calls addMember.
        CoroutineScope(Dispatchers.Main).launch {
            CancelPrevToast.showToastRes(
                BaseApplication.appContext,
                R.string.demo_model_message
            )
        }

        return
    }
    if (SingletonRepository.instance.readLastLoginTime() > 0) {
        val params = HashMap<String, String>()
        params["invite_path"] = "0"
        // The report is sent before the null check below, so a null receiver still reports but
        // opens nothing.
        StatUtil.reportCommon(this, "2018201", "event_invite_member", params)
        this?.let {
            // lifecycleScope cancels the count lookup if the activity is destroyed, and
            // getInviteCount runs off the main thread.
            it.lifecycleScope.launch(Dispatchers.IO) {
                val count = getInviteCount()
                // At most 20 invitations may be pending at once
                if (count < 20) {
                    // UI work runs in a child coroutine switched back to the main thread; a count
                    // of 19 opens the dialog, while 20 shows the limit toast.
                    launch(Dispatchers.Main) {
                        // The callback casts it to IHomeInviteSupport, so it throws if that value
                        // does not implement the interface.
                        InviteManager.showInviteWayDialog(it) {
                            (it as IHomeInviteSupport).input()
                        }
                        // The home guide is dismissed right after the invite dialog is requested.
                        GuideManager.instance.dismiss()
                    }
                } else {
                    launch(Dispatchers.Main) {
                        CancelPrevToast.showToastRes(it, R.string.tip_invite_limit, 0)
                    }
                }
            }
        }
    }
}

@Throws(ActivityNotFoundException::class)
fun openUrl(context: Context, url: String) {
    // With no stored login time the call does nothing and throws nothing.
    if (SingletonRepository.instance.readLastLoginTime() > 0) {
        // If no app handles the URI, the caller gets a new ActivityNotFoundException without the
        // original message.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            throw ActivityNotFoundException()
        }
    }
}

fun openWebView(context: Context, contentUrl: String) {
    if (SingletonRepository.instance.readLastLoginTime() > 0) {
        // The web view opens only when checkNetworkAndToastRes returns true for this context.
        if (context.checkNetworkAndToastRes(R.string.main_toast_refresh_no_network)) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", contentUrl)
            // The title extra is a string resource id, an Int, not the text itself.
            intent.putExtra("title", R.string.home_lives)
            context.startActivity(intent)
        }
    }
}

suspend fun Context.goMemberInfo(info: MemberInfo) {
    // The logged comparison reads the login time on the calling thread, separately from the check
    // below, which reads it on the IO dispatcher.
    AppLog.i2(
        "goMemberInfo",
        "SingletonRepository.instance.readLastLoginTime() > 0==" + (
            SingletonRepository.instance.readLastLoginTime() >
                0
            ).toString()
    )
    if (withContext(Dispatchers.IO) { SingletonRepository.instance.readLastLoginTime() } > 0) {
        val intent = Intent(this, MemberDetailActivity::class.java)
        // A null familyId stays null instead of becoming a number.
        intent.putExtra("familyId", info.familyId?.toLong())
        intent.putExtra("userId", info.memberId)
        intent.putExtra("photo", info.thumbUrl)
        intent.putExtra("userName", info.name)
        intent.putExtra("isSelf", info.isSelf)
        intent.putExtra("is_from_notification", false)
        this.startActivity(intent)
    }
}

fun openNotifications(context: Context, unreadCount: Int) {
    if (SingletonRepository.instance.readLastLoginTime() > 0) {
        val intent = Intent(context, NotificationActivity::class.java)
        intent.putExtra(
            "KEY_UNREAD_NOTIFICATION_FLAG",
            unreadCount
        )
        // On tablets the activity starts with flexible-window options; elsewhere it starts with
        // defaults.
        if (FlexibleWindowUtils.isTablet()) {
            val bundle = FlexibleWindowUtils.makeFlexibleOptions()
            context.startActivity(intent, bundle)
        } else {
            context.startActivity(intent)
        }
    }
}

fun openSettings(context: Context) {
    if (SingletonRepository.instance.readLastLoginTime() > 0) {
        val intent = Intent(context, SettingsActivity::class.java)
        if (FlexibleWindowUtils.isTablet()) {
            val bundle = FlexibleWindowUtils.makeFlexibleOptions()
            context.startActivity(intent, bundle)
        } else {
            context.startActivity(intent)
        }
    }
}
