/*
 * Reacts to app install and removal broadcasts by refreshing the locally stored version data
 * through the injected HomeRepo. All work runs in a coroutine on the IO dispatcher and must pass
 * four gates in order: privacy-policy consent, a package name that matches one of three listed
 * packages, an install or removal action, and a login fail code of zero. Failing any gate ends the
 * work without a refresh.
 */
package com.coloros.melrelio.receiver

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.PrivacyUtils
import com.coloros.familyguard.home.repository.HomeRepo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AppInstallReceiver : Hilt_AppInstallReceiver() {

    @Inject
    lateinit var homeRepo: HomeRepo

    override fun onReceive(context: Context?, intent: Intent?) {
        // This must run first, because the Hilt base class injects homeRepo here and the coroutine
        // below reads it.
        super.onReceive(context, intent)
        GlobalScope.launch(Dispatchers.IO) {
            if (!PrivacyUtils.checkPrivacyPolicy()) {
                AppLog.i(TAG, "don't agree,return")
                return@launch
            }

            var pkgName: String? = ""
            try {
                pkgName = intent?.getStringExtra(KEY_PKG_NAME)
            } catch (se: Exception) {
                //ignore exception
            }
            AppLog.d(TAG, "packageName : $pkgName")
            // Only the three listed packages pass; a missing extra gives a null name, which
            // matches none of them and ends the work.
            if (!(TextUtils.equals(pkgName, PACKAGE_DIGITAL_WELLBEING)
                            || TextUtils.equals(pkgName, PACKAGE_COOL_AND_STAY_FIT)
                            || TextUtils.equals(pkgName, PACKAGE_SCREEN_SHARE))
            ) {
                AppLog.w(TAG, "don't contain specific package,just return")
                return@launch
            }
            when (intent?.action) {
                "coloros.melrelio.action.APP_INSTALLED", "coloros.melrelio.action.APP_REMOVED" -> {
                    // Any nonzero code, as after a failed login, skips the refresh.
                    if (SingletonRepository.getInstance().loginFailCode.value != 0) {
                        AppLog.w(TAG, "login fail,just return")
                        return@launch
                    }

                    homeRepo.updateLocalVersion()
                }
            }
        }
    }
    companion object {
        private const val TAG = "AppInstallReceiver"
        private const val KEY_PKG_NAME = "packageName"
        private const val PACKAGE_DIGITAL_WELLBEING = "com.coloros.digitalwellbeing"
        private const val PACKAGE_COOL_AND_STAY_FIT = "com.coloros.securityguard"
        private const val PACKAGE_SCREEN_SHARE = "com.coloros.sharescreen"
    }
}
