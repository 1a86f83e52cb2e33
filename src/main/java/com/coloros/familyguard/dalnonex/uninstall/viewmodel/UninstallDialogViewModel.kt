/*
 * Holds the uninstall dialog's logic: two suspend calls send the same "UNINSTALL" request bean to
 * the shared system-limit repository, one through unfreezeLimit and one through requestUnfreeze,
 * and return the raw Retrofit response for the caller to check; a helper matches package names
 * against two fixed system packages.
 */
package com.coloros.familyguard.dalnonex.uninstall.viewmodel

import androidx.lifecycle.ViewModel

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.coloros.melrelio.dalnonex.bean.SystemLimitUnfreezeRequestBean

import retrofit2.Response

class UninstallDialogViewModel : ViewModel() {

    companion object {
        private const val SYSTEM_LAUNCHER_PACKAGE = "com.android.launcher"
        private const val SYSTEM_SETTINGS_PACKAGE = "com.android.settings"
    }

    private var uninstallConfirmed = false

    suspend fun unfreezeForUninstall(): Response<BaseResponse<Int>> {
        val bean = SystemLimitUnfreezeRequestBean("UNINSTALL")
        return SystemLimitManager.systemLimitRepository.unfreezeLimit(bean)
    }

    fun isSystemPackage(packageName: String?): Boolean {
        // A null name matches neither constant, so it gives false.
        return SYSTEM_LAUNCHER_PACKAGE == packageName ||
                SYSTEM_SETTINGS_PACKAGE == packageName
    }

    suspend fun freezeForUninstall(): Response<BaseResponse<Int>> {
        val bean = SystemLimitUnfreezeRequestBean("UNINSTALL")
        return SystemLimitManager.systemLimitRepository.requestUnfreeze(bean)
    }

    fun setUninstallConfirmed(confirmed: Boolean) {
        uninstallConfirmed = confirmed
    }
}
