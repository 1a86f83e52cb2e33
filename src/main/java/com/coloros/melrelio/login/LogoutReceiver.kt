/*
 * Resets the locally stored account state when any of four account logout broadcasts arrives, and
 * ignores other actions and a null intent. The reset runs in a GlobalScope coroutine, so onReceive
 * returns at once and the work is not tied to the receiver.
 */
package com.coloros.melrelio.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.heytap.usercenter.accountsdk.helper.AccountPrefUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LogoutReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        AppLog.d(TAG, "onReceive action = $action")
        when (action) {
            "com.heytap.usercenter.account_logout", "com.heytap.msp.usercenter.account_logout",
            "oppo.intent.action.usercenter.ACCOUNT_LOGOUT", "com.oppo.usercenter.account_logout" -> {
                GlobalScope.launch {
                    SingletonRepository.getInstance().saveTokenValid(-1)
                    SingletonRepository.getInstance().saveLoginFailCode(-1)
                    SingletonRepository.getInstance().saveSyncTime(0L)
                    // postValue is used because the coroutine runs on a background dispatcher,
                    // where LiveData setValue is not allowed.
                    SingletonRepository.getInstance().guardianCount.postValue(0)
                    // 成员token清除
                    SingletonRepository.getInstance().saveUserToken("")
                    AccountPrefUtils.clearData(context)
                    // The login status is posted only after the stored values are cleared, so
                    // observers reacting to it see the reset data.
                    SingletonRepository.getInstance().loginStatus.postValue(4)
                    // 状态变化，系统限额处理
                    SystemLimitManager.sendCheckSystemLimit(8)
                }
            }
        }
    }

    companion object {
        const val TAG = "LogoutReceiver"
    }
}
