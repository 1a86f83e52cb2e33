/*
 * Holds app-wide member state: a LiveData for the current user id and the startup wiring for the
 * screen-sharing assistant. init starts the assistant SDK, then after a ten-second delay on an IO
 * coroutine calls enableAssistant. enableAssistant switches a packaged input service component on
 * or off depending on share screen support. registerStatusCallback asks the SDK for the sharing
 * status and stops sharing whenever the callback reports any status other than 201.
 */
package com.coloros.familyguard.member.manager

import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.member.assistant.AssistantSdkManager
import com.coloros.familyguard.member.utils.ComponentStateUtil
import com.oplus.sharescreen.sdk.StatusCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object MemberManager {

    val userIdLiveData = MutableLiveData<String>()

    /**
     * 根据是否支持ShareScreen来开关InputService
     */
    @JvmStatic
    fun enableAssistant(app: Application) {
        val isShareScreenSupported = AssistantSdkManager.isShareScreenSupported()
        AppLog.i2("MemberManager", "assistant support: $isShareScreenSupported")
        // When share screen is supported the input service is disabled; otherwise it is enabled.
        // DONT_KILL_APP keeps the app process running across the change.
        if (isShareScreenSupported) {
            val inputService = ComponentName(app, "com.coloros.sharescreen.compat.injectevent.AssistanceInputService")
            app.packageManager.setComponentEnabledSetting(inputService,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            // android 12及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Only the disabled branch applies this extra component flag.
                ComponentStateUtil.applyComponentFlag(app, inputService, false)
            }
        } else {
            val inputService = ComponentName(app, "com.coloros.sharescreen.compat.injectevent.AssistanceInputService")
            app.packageManager.setComponentEnabledSetting(inputService,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        }
    }

    @JvmStatic
    fun init(app: Application) {
        AssistantSdkManager.init(app)
        GlobalScope.launch(Dispatchers.IO) {
            // The 10000 ms delay holds the component change back ten seconds, and init returns
            // without waiting for it.
            delay(10000)
            enableAssistant(app)
        }
    }

    @JvmStatic
    fun registerStatusCallback() {
        AssistantSdkManager.getSharingStatusAsync(object : StatusCallback {
            override fun onStatus(status: Int) {
                if (status != 201) {
                    AssistantSdkManager.stopShare()
                }
            }
        })
    }

    @JvmStatic
    fun postUserId(userId : String) {
        // postValue can be called from any thread. If several ids are posted before the main
        // thread runs, observers see only the last one.
        userIdLiveData.postValue(userId)
    }
}
