/*
 * Wraps the screen-sharing SDK for the remote-assistance flow between family members. init must
 * run once with the Application before the other calls, because it starts both the SDK agent and
 * the AAR agent. The apply and watch entry points differ only in the call type code they pass.
 * Both show a brand hint and then hand off to startWaiting, which packs the account token, device
 * id and the local and remote user ids into a WaitingInfo and passes it to the SDK in a Bundle
 * from a background coroutine. Status queries forward to the SDK, and isInSharingCode turns its
 * two in-sharing codes into one boolean.
 */
package com.coloros.familyguard.member.assistant

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.oplus.sharescreen.aar.ShareScreenAarAgent
import com.oplus.sharescreen.sdk.ShareScreenAgent
import com.oplus.sharescreen.sdk.ShareScreenConfig
import com.oplus.sharescreen.sdk.StatusCallback
import com.oplus.sharescreen.sdk.bean.CallType
import com.oplus.sharescreen.sdk.bean.InCallingInfo
import com.oplus.sharescreen.sdk.bean.ResultCode
import com.oplus.sharescreen.sdk.bean.WaitingInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.resources2.InviteStringRes
import app.util.RsaEncryptor

object AssistantSdkManager {
    // Shows a hint when the other member's brand is not supported
    fun showBrandTipIfNeeded(context: Context?, other: MemberBasicInfo) {
        // The toast shows only when the context is non-null and BrandUtils reports that the other
        // member's brand is not a vendor device.
        if (context != null && !BrandUtils.isVendorDevice(other.brand)) {
            Toast.makeText(
                context,
                getStringWithAppName(context, InviteStringRes.unsupportedBrandTip),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun init(context: Application) {
        ShareScreenAgent.init(context, ShareScreenConfig.a_2().b(AppLog.isDebug()).c(false).a())
        // A failure here is caught and logged, so the SDK agent initialised above stays usable and
        // app startup goes on.
        try {
            ShareScreenAarAgent.init(context)
        } catch (e: Throwable) {
            AppLog.e("AssistantSdkManager", "Share screen aar agent init error.")
        }
    }

    fun startApplyWaiting(context: Context?, other: MemberBasicInfo) {
        // A null context makes the call do nothing: no tip and no waiting session.
        if (context != null) {
            showBrandTipIfNeeded(context, other)
            startWaiting(context, other, CallType.VALUE_APPLY_SCREEN.code, object : StatusCallback {
                override fun onStatus(status: Int) {
                    AppLog.d("AssistantSdkManager", "startApplyWaiting status: $status")
                }
            })
        }
    }

    fun startInCalling(context: Context, inCallingInfo: InCallingInfo) {
        val bundle = Bundle()
        // The call info reaches the SDK as a Parcelable under this fixed extra key.
        bundle.putParcelable("extra_sdk_in_calling_info", inCallingInfo)
        // Only the encrypted form of the info string is written to the log.
        AppLog.d("AssistantSdkManager", "inCalling info: " + RsaEncryptor.encryptData(inCallingInfo.toString()))
        ShareScreenAgent.startInCalling(context, bundle, object : StatusCallback {
            override fun onStatus(status: Int) {
                AppLog.d("AssistantSdkManager", "startInCalling status: $status")
            }
        })
    }

    fun startWatchWaiting(context: Context?, other: MemberBasicInfo) {
        if (context != null) {
            showBrandTipIfNeeded(context, other)
            startWaiting(context, other, CallType.VALUE_WATCH_SCREEN.code, object : StatusCallback {
                override fun onStatus(status: Int) {
                    AppLog.d("AssistantSdkManager", "startWatchWaiting status: $status")
                }
            })
        }
    }

    fun stopShare() {
        ShareScreenAgent.stopShare()
    }

    suspend fun getSharingStatus(): Int {
        return ShareScreenAgent.getSharingStatus()
    }

    fun getSharingStatusAsync(callback: StatusCallback) {
        ShareScreenAgent.getSharingStatusAsync(callback)
    }

    suspend fun isInSharingStatus(): Boolean {
        return isInSharingCode(getSharingStatus())
    }

    fun isInSharingCode(code: Int): Boolean {
        // Both the app-side and the SDK-side in-sharing codes count as sharing, and any other
        // code, including error codes, gives false.
        return code == ResultCode.APP_IN_SHARING.code || code == ResultCode.SDK_IN_SHARING.code
    }

    fun isShareScreenSupported(): Boolean {
        return ShareScreenAgent.isShareScreenAppSupport()
    }

    fun startWaiting(context: Context, other: MemberBasicInfo, type: Int, callback: StatusCallback) {
        // The work runs in GlobalScope, off the caller's thread and outside any screen lifecycle,
        // so this method returns before the database lookup or the SDK call happens.
        GlobalScope.launch {
            val info = WaitingInfo()
            val token = SingletonRepository.getInstance().userToken.value.toString()
            info.accountT = token
            info.uniqueId = OpenIdManager.getVaid(true)
            info.callPkg = "com.coloros.familyguard"
            info.showName = other.userName.toString()
            info.type = type
            // lastLoginTime must already hold a Number here, and its string form is the key used
            // to find the self member row.
            val lastLoginTime = (SingletonRepository.getInstance().lastLoginTime.value!! as Number).toLong()
            val loginUserId = AppDatabase.getDatabase(context).familyMemberDao().findSelfMember(lastLoginTime.toString())
            // If no self member row is found, the ?. call yields null and toString turns it into
            // the text "null".
            info.observerUserId = loginUserId?.userId.toString()
            info.clientUserId = other.userId.toString()
            val waitingInfo = info.toString()
            AppLog.d("AssistantSdkManager", "waiting info: " + RsaEncryptor.encryptData(waitingInfo))
            val waitingBundle = Bundle()
            waitingBundle.putParcelable("extra_sdk_waiting_info", info)
            ShareScreenAgent.startWaiting(context, waitingBundle, callback)
        }
    }
}
