package com.coloros.timemanagement.guareded

import android.content.Intent
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.timemanagement.net.StatusReporter
import com.coloros.timemanagement.net.TimeApi
import family.restriction.RestrictionPeriodSetting

/**
 * The guarded phone's uploads of its installed apps with their limits, and of its disabled-time
 * setting.
 */
object AppUsageUploader {
    private const val TAG = "AppUsageUploader"

    /** Uploads the disabled-time setting that the wellbeing app holds. */
    suspend fun uploadRecord(setting: RestrictionPeriodSetting) {
        TimeApi.obtain(BaseApplication.appContext).uploadDisableTimeSetting(setting)
    }

    /** Uploads the installed apps (for the change that [intent] tells of) with their limits. */
    suspend fun uploadAppLimitInfo(appInfoList: List<AppInfo2>, intent: Intent) {
        // The family id is kept as the last login time (see SingletonRepository).
        val familyId = SingletonRepository.getInstance().lastLoginTime.value ?: run {
            AppLog.w(TAG, "uploadAppLimitInfo: no family")
            return
        }
        AppLog.d(TAG, "uploadAppLimitInfo ${intent.action} ${appInfoList.size}")
        TimeApi.obtain(BaseApplication.appContext).appUsageUploadInitiative(appInfoList, familyId,
            object : StatusReporter<Any> {
                override suspend fun report(value: Any) {
                    AppLog.d(TAG, "uploadAppLimitInfo done")
                }

                override suspend fun reportError(code: Int, msg: String) {
                    AppLog.w(TAG, "uploadAppLimitInfo failed $code $msg")
                }
            })
    }
}
