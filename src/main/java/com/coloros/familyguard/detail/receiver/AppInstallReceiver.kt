/*
 * Refreshes home data when an app install or removal broadcast arrives for one of three listed
 * packages. onReceive reads the "packageName" extra and drops anything else. For the two custom
 * install and removal actions it launches an IO coroutine that reads the account login state. It
 * calls HomeRepository.refreshData only when that state is 0.
 */
package com.coloros.familyguard.detail.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.repository.account.AccountRepository
import com.coloros.familyguard.home.repository.HomeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 安装、卸载事件接收器
 *
 */
class AppInstallReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "AppInstallReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        var packageName: String? = ""
        try {
            packageName = intent?.getStringExtra("packageName")
        } catch (e: Exception) {
            // do noting
        }
        AppLog.d(TAG, "packageName : $packageName")
        // A missing extra or a null intent leaves packageName null, which matches none of the
        // three names, so the broadcast ends here before the action is checked.
        if (!TextUtils.equals(
                packageName,
                "com.coloros.digitalwellbeing"
            ) && !TextUtils.equals(packageName, "com.coloros.securityguard") && !TextUtils.equals(
                packageName,
                "com.coloros.sharescreen"
            )
        ) {
            AppLog.w(TAG, "don't contain specific package,just return")
            return
        }
        val action = intent?.action
        if (action == "coloros.familyguard.action.APP_INSTALLED" || action == "coloros.familyguard.action.APP_REMOVED") {
            // GlobalScope ties this work to nothing, so onReceive returns before the login check
            // and the refresh run.
            GlobalScope.launch(Dispatchers.IO) {
                val result = AccountRepository.getInstance().getLoginState().value
                // Only a login state of exactly 0 triggers the refresh; null or any other value is
                // logged and skipped.
                if (result != null && result == 0) {
                    val repository = HomeRepository(BaseApplication.getAppContext())
                    repository.refreshData()
                } else {
                    AppLog.w(TAG, "login fail,just return")
                }
            }
        }
    }
}
