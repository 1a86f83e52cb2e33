/*
 * Routes a share-screen request to the app path or the AAR path. It first asks ShareScreenBridge
 * whether sharing is already running; if so, it only reports that code. Otherwise the app path
 * checks the privacy state and opens the privacy page or an in-calling notice, and the AAR path
 * always opens the AAR privacy page. Bridge calls run on Dispatchers.Default and the callback on
 * Main.
 */
package com.oplus.sharescreen.sdk.switcher

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import app.sdk.util.SdkLog
import com.oplus.sharescreen.sdk.StatusCallback
import com.oplus.sharescreen.sdk.bean.ResultCode
import com.oplus.sharescreen.sdk.bridge.ShareScreenBridge
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SwitchManager {

    companion object {
        private const val TAG = "SwitchManager"

        /**
         * The SYNCHRONIZED lazy creates one shared instance even when threads race on first
         * access.
         */
        private val instanceLazy: Lazy<SwitchManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SwitchManager()
        }

        val instance: SwitchManager
            get() = instanceLazy.value
    }

    /**
     * Both controllers are internal vars, so tests can replace them before calling the check
     * methods.
     */
    internal var appController: ShareController = AppInfoController()
    internal var aarController: ShareController = AarInfoController()

    fun checkSharingStatus(
        nextFlag: Int,
        context: Context,
        bundle: Bundle,
        callback: StatusCallback?
    ) {
        // The public entry always takes the app path. The AAR path can only be reached through
        // checkSharingStatusFirst.
        checkSharingStatusFirst(nextFlag, context, bundle, callback, false)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun checkSharingStatusFirst(
        nextFlag: Int,
        context: Context,
        bundle: Bundle,
        callback: StatusCallback?,
        toAar: Boolean,
    ) {
        SdkLog.debug(
            TAG,
            "checkSharingStatusFirst() nextFlag=$nextFlag, toAar=$toAar"
        )
        // Each call builds a fresh scope, so checkInit runs off the calling thread and the method
        // returns at once.
        CoroutineScope(Dispatchers.Default).launch {
            val sharingStatus = ShareScreenBridge.instance.checkInit()
            SdkLog.debug(TAG, "checkSharingStatus() sharingStatus=$sharingStatus")
            if (!toAar) {
                // Either in-sharing code stops both paths and is passed unchanged to the callback;
                // any other status continues the switch.
                if (sharingStatus == ResultCode.APP_IN_SHARING.code
                    || sharingStatus == ResultCode.SDK_IN_SHARING.code
                ) {
                    withContext(Dispatchers.Main) {
                        callback?.onStatus(sharingStatus)
                    }
                } else {
                    checkPrivacyThenSwitch(nextFlag, context, bundle, callback)
                }
            } else {
                if (sharingStatus == ResultCode.APP_IN_SHARING.code
                    || sharingStatus == ResultCode.SDK_IN_SHARING.code
                ) {
                    withContext(Dispatchers.Main) {
                        callback?.onStatus(sharingStatus)
                    }
                } else {
                    switchToAarNext(nextFlag, context, bundle, callback)
                }
            }
        }
    }

    private fun checkPrivacyThenSwitch(
        nextFlag: Int,
        context: Context,
        bundle: Bundle,
        callback: StatusCallback?
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            // This launches a second coroutine on Default to read the privacy state through the
            // bridge.
            val syncPrivacyState = ShareScreenBridge.instance.run { checkInitSync(ShareScreenBridge.PrivacyStateCall(this)) }
            SdkLog.debug(TAG, "checkPrivacyThenSwitch() $nextFlag, $syncPrivacyState")
            withContext(Dispatchers.Main) {
                // Privacy disagreement wins over the flag. For example, nextFlag 3 with
                // PRIVACY_DISAGREE opens the privacy page, not the in-calling notice. nextFlag 2
                // with agreement triggers neither branch.
                if (syncPrivacyState == ResultCode.PRIVACY_DISAGREE.code
                    || nextFlag == 1
                ) {
                    //隐私页面
                    bundle.putInt("extra_next_flag", nextFlag)
                    if (context is Activity) {
                        appController.openPrivacyPage(context, bundle)
                    } else {
                        ShareScreenBridge.instance.run { checkInitSync(ShareScreenBridge.SwitchPrivacyCall(this, bundle)) }
                    }
                } else if (nextFlag == 3) {
                    //通知是否在通话
                    ShareScreenBridge.instance.run { checkInitSync(ShareScreenBridge.SwitchInCallingCall(this, bundle)) }
                }
                // APP_SWITCH is reported on every app path that passed the sharing check,
                // whichever branch ran, including none.
                callback?.onStatus(ResultCode.APP_SWITCH.code)
            }
        }
    }

    private fun switchToAarNext(
        nextFlag: Int,
        context: Context,
        bundle: Bundle,
        callback: StatusCallback?
    ) {
        SdkLog.debug(TAG, "switchToAarNext() $nextFlag")
        // The AAR path ignores the privacy state and the flag value: it always opens the page and
        // reports AAR_SWITCH on Main.
        CoroutineScope(Dispatchers.Main).launch {
            bundle.putInt("extra_next_flag", nextFlag)
            aarController.openPrivacyPage(context, bundle)
            callback?.onStatus(ResultCode.AAR_SWITCH.code)
        }
    }
}
