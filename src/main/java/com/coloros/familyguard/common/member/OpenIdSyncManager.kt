/*
 * Reports the current open id through DorroToBridge, with a flag that is 1 when any follow
 * permission exists and 0 otherwise. The first access to the object registers a forever observer
 * on the main dispatcher, as LiveData requires, so every new id value triggers a report.
 * updateOpenId makes the same report on demand with a freshly fetched id.
 */
package com.coloros.familyguard.common.member

import android.content.Context
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.openid.OpenIdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.dorroto.bridge.DorroToBridge

/**
 * 上报软件id
 */
object OpenIdSyncManager {

    val context: Context by lazy {
        BaseApplication.getAppContext()
    }

    init {
        GlobalScope.launch(Dispatchers.Main) {
            OpenIdManager.vaidLiveData.observeForever {
                GlobalScope.launch(Dispatchers.Default) {
                    val hasFollowPermission = FollowPermissionManager.hasAnyFollowPermission()
                    reportOpenId(if (hasFollowPermission) 1 else 0, it)
                }
            }
        }
    }

    private fun reportOpenId(canReportVaid: Int, openId: String) {
        DorroToBridge.reportOpenId(context, canReportVaid, openId)
    }

    fun updateOpenId() {
        GlobalScope.launch(Dispatchers.Default) {
            val hasFollowPermission = FollowPermissionManager.hasAnyFollowPermission()
            val nowOpenId = OpenIdManager.getVaid(true)
            reportOpenId(if (hasFollowPermission) 1 else 0, nowOpenId)
        }
    }
}
