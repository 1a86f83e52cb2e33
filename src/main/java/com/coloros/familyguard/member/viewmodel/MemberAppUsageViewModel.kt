/*
 * Feeds a family member's app usage card through appUsageLiveData. loadAppUsageData first posts a
 * JSON snapshot cached in the repository database, then asks the repository for live usage. Each
 * live result gets error tip text from updateErrorTips and an animation flag, and settled results
 * are cached with their tips stripped before being posted. selectSellUsage skips the repository
 * and posts the usage that MemberSellDataConfig returns for the matching user.
 * memberDetailViewModel must be assigned before a live result arrives, and originInfo carries the
 * ids from the last load into tip selection.
 */
package com.coloros.familyguard.member.viewmodel

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.applicationContext
import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.familyguard.common.extension.selectByPlatform
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.AbnormalSceneManager
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.MemberAppUsageInfo
import com.coloros.melrelio.member.data.MemberSellDataConfig
import com.coloros.familyguard.member.repository.MemberDetailRepository
import com.coloros.melrelio.member.utils.MemberInfoMapper.isLackOfCapacity
import com.coloros.melrelio.member.utils.MemberInfoMapper.isUsageAbnormal
import com.coloros.timemanagement.guareded.NotifyPermissionResponse
import com.coloros.timemanagement.util.DisableTimeUtils
import com.heytap.databaseengine.utils.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import appres.AppStrings
import appres.AppStringRes

class MemberAppUsageViewModel(application: Application, val memberDetailRepository: MemberDetailRepository) :
    AndroidViewModel(application) {
    companion object {
        private const val TAG = "MemberAppUsageViewModel"

        /**
         * Passed with the user id and the family id as a string to both the cache read and the
         * cache write, so each member and family pair has its own snapshot.
         */
        private const val APP_USAGE_CACHE_TAG = "_app_usage_data"

        /**
         * Values stored in errorTipsReason: -1 for the notification permission tip, 1 for the
         * generic tip, 2 for an uninstalled app and 3 for cleared data or a lost login; cached
         * copies carry 0.
         */
        private const val REASON_NOTIFY_PERMISSION = -1

        private const val REASON_ABNORMAL_APP_UNINSTALLED = 2

        private const val REASON_ABNORMAL_APP_CLEAR_DATA = 3

        private const val REASON_DEFAULT = 1
    }

    /**
     * Read inside updateErrorTips, so a live usage result arriving before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var memberDetailViewModel: MemberDetailViewModel

    val appUsageLiveData = MutableLiveData<MemberAppUsageInfo>()

    /**
     * Remembered from the latest load so getNotifyErrorTipRes can check the family and user; while
     * it is null the plain notification permission tip is used.
     */
    private var originInfo: MemberOriginInfo? = null

    private var appUsageJob: Job? = null

    fun loadAppUsageData(originInfo: MemberOriginInfo) {
        this.originInfo = originInfo
        // Cancelling the previous coroutine keeps one load running at a time when the member
        // changes or the card reloads.
        appUsageJob?.cancel()
        // Runs on the IO dispatcher, which is why every update uses postValue rather than setting
        // the value directly.
        appUsageJob = viewModelScope.launch(Dispatchers.IO) {
            memberDetailRepository.getDbCacheData(
                originInfo.userId,
                originInfo.familyId.toString(),
                APP_USAGE_CACHE_TAG
            )?.let {
                // Shows the last settled snapshot while live data is fetched; cached snapshots
                // never carry error tips.
                appUsageLiveData.postValue(GsonUtil.fromJson(it, MemberAppUsageInfo::class.java))
            }

            memberDetailRepository.getMemberAppUsage(originInfo, object : MemberDetailRepository.AppUsageCallback {
                override fun onAppUsage(usageInfo: MemberAppUsageInfo) {
                    updateErrorTips(usageInfo)
                    // animate only when the displayed duration changes
                    val lastUsage = appUsageLiveData.value
                    // postValue delivers on the main thread later, so the value read here may
                    // still be older than the cached snapshot just posted; with no previous value
                    // the first result animates.
                    usageInfo.shouldAnim = if (lastUsage != null) {
                        DisableTimeUtils.formatDuration(getApplication(), lastUsage.todayUsedMillis) !=
                            DisableTimeUtils.formatDuration(
                                getApplication(),
                                usageInfo.todayUsedMillis
                            )
                    } else {
                        true
                    }
                    // Results still marked waiting are shown but not cached, so the cache only
                    // holds settled usage.
                    if (!usageInfo.waiting) {
                        // Tips and abnormal status are cleared in the cached copy so a restored
                        // snapshot cannot show a stale tip; they are recomputed for every live
                        // result.
                        val cache = usageInfo.copy(
                            showErrorTips = false,
                            showErrorTipsNotifyButton = false,
                            errorTips = "",
                            errorTipsReason = 0,
                            abnormalAppStatus = null
                        )
                        memberDetailRepository.cacheGuardData(
                            originInfo.userId,
                            originInfo.familyId.toString(),
                            APP_USAGE_CACHE_TAG,
                            GsonUtil.toJson(cache)
                        )
                    }
                    appUsageLiveData.postValue(usageInfo)
                }
            })
        }
    }

    fun selectSellUsage(originInfo: MemberOriginInfo) {
        // Compares against each sample member's user id in turn; any unmatched id falls back to
        // the father's usage.
        val info = if (originInfo.userId == MemberSellDataConfig.getFatherInfo().userId) {
            MemberSellDataConfig.getFatherAppUsage()
        } else if (originInfo.userId == MemberSellDataConfig.getMotherInfo().userId) {
            MemberSellDataConfig.getMotherAppUsage()
        } else if (originInfo.userId == MemberSellDataConfig.getWifeInfo().userId) {
            MemberSellDataConfig.getWifeAppUsage()
        } else if (originInfo.userId == MemberSellDataConfig.getDaughterInfo().userId) {
            MemberSellDataConfig.getDaughterAppUsage()
        } else {
            MemberSellDataConfig.getFatherAppUsage()
        }
        appUsageLiveData.postValue(info)
    }

    /**
     * Decides whether the usage card shows an error tip, and which text and reason it carries.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun updateErrorTips(usageInfo: MemberAppUsageInfo) {
        val basicInfo = memberDetailViewModel.memberInfoLiveData.value
        // Without member info this is false, so tips then depend only on whether hourUsageList is
        // empty.
        val isContent5 = basicInfo?.let { memberDetailViewModel.isUsableContent5(basicInfo) } ?: false
        val abnormal = basicInfo?.let {
            isUsageAbnormal(isContent5, usageInfo)
        } ?: false
        if (basicInfo == null) {
            AppLog.i(TAG, "show Tips, basicInfo is null")
        }

        // Worked case: with isContent5 true and an empty hour list, a tip shows only if
        // isUsageAbnormal is true; with isContent5 false, any empty list shows a tip.
        val showTips = if (!isContent5) usageInfo.hourUsageList.isEmpty() else abnormal
        if (showTips && !usageInfo.waiting) {
            usageInfo.showErrorTips = true
            usageInfo.showErrorTipsNotifyButton = isLackOfCapacity(isContent5, usageInfo)
            // When the capability is usable and not lacking, the tip asks for notification
            // permission; otherwise the generic empty usage text is used.
            if (isContent5 && !usageInfo.lackOfCapacity) {
                val notifyStatus = getNotifyErrorTipRes(originInfo?.familyId, originInfo?.userId)
                usageInfo.errorTips = getStringWithAppName(context = getApplication(), notifyStatus)
                usageInfo.errorTipsReason = REASON_NOTIFY_PERMISSION
            } else {
                usageInfo.errorTips = getFamilyAppString(getApplication(),
                    AppStrings.usage_empty_tip,
                    AppStrings.usage_empty_tip_alt
                )
                usageInfo.errorTipsReason = REASON_DEFAULT
            }
            val memberAppStatus = usageInfo.abnormalAppStatus
            // When the instruction failed, the app status replaces the text chosen above;
            // uninstalling takes precedence over the data and login states, and if none is set the
            // earlier text and reason stay.
            if (!usageInfo.isInstructionSuccess && memberAppStatus != null) {
                if (memberAppStatus.uninstallApp) {
                    usageInfo.errorTips =
                        getFamilyAppString(
                            getApplication(),
                            AppStringRes.app_uninstalled_tip,
                            AppStringRes.app_uninstalled_tip_alt
                        )
                    usageInfo.errorTipsReason = REASON_ABNORMAL_APP_UNINSTALLED
                } else if (memberAppStatus.clearFamilySpaceData
                    || memberAppStatus.logOutFamilySpace
                    || memberAppStatus.tokenExpired
                    || memberAppStatus.logOutSystemAccount
                ) {
                    usageInfo.errorTips =
                        getFamilyAppString(
                            getApplication(),
                            AppStringRes.app_data_cleared_tip,
                            AppStringRes.app_data_cleared_tip_alt
                        )
                    usageInfo.errorTipsReason = REASON_ABNORMAL_APP_CLEAR_DATA
                }
            }
        } else {
            // showErrorTipsNotifyButton and errorTips are left as they came in; only the
            // visibility flag and reason are reset.
            usageInfo.showErrorTips = false
            usageInfo.errorTipsReason = REASON_DEFAULT
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getNotifyErrorTipRes(familyId: Long?, memberId: String?): Int {
        // Without both ids the abnormal status support cannot be checked, so the plain permission
        // tip is returned.
        if (familyId == null || memberId == null) {
            return AppStrings.notify_permission_tip
        }
        // Members with abnormal status support get a tip picked by platform between the two
        // abnormal notify strings.
        return if (AbnormalSceneManager.supportAbnormalStatus(familyId, memberId)) {
            selectByPlatform(
                applicationContext(),
                AppStringRes.abnormal_notify_tip,
                AppStringRes.abnormal_notify_tip_alt
            )
        } else {
            AppStrings.notify_permission_tip
        }
    }

    /**
     * runBlocking holds the calling thread until the repository returns the usage duration for
     * userId.
     */
    private fun queryNotifyPermission(userId: String): Long = runBlocking {
        memberDetailRepository.getUsageDuration(userId)
    }

    /**
     * Also blocks the caller until the repository returns the notification permission response, so
     * it returns a plain value rather than suspending.
     */
    fun notifyChangePermission(userId: String): BaseResponse<NotifyPermissionResponse> = runBlocking {
        memberDetailRepository.getNotifyPermission(userId)
    }
}
