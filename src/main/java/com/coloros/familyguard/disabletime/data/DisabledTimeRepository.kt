/*
 * Keeps the restriction-period (disabled time) settings for one client in memory and syncs them
 * with RestrictionPeriodApi. saveSettings converts a DisableSetting into a request and sends it.
 * setSettingsEnabled resets the observable flows, then fetches the server copy through
 * updateDisableTimeSettings. A successful fetch goes to applySettings, which refreshes
 * appInfoList, whiteListApps and the settings StateFlow that observeSettings exposes. Until the
 * first successful fetch, settings is null and both lists are empty or null.
 */
package com.coloros.familyguard.disabletime.data

import android.content.Context
import app.parent.ParentApplyInstruction
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.parseResponseOrEmpty
import com.coloros.melrelio.common.utils.ConfigUtil2
import com.coloros.timemanagement.disabledtime.data.IDisabledTimeRepository
import com.coloros.timemanagement.model.DisableSetting
import com.coloros.timemanagement.model.IDisabledTimeSettings
import com.coloros.timemanagement.model.WhiteListApp
import family.restriction.RestrictionPeriodAppInfo
import family.restriction.RestrictionPeriodSetting
import family.restriction.RestrictionPeriodSettingDetail
import family.restriction.RestrictionPeriodSettingRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import api.RestrictionPeriodApi

class DisabledTimeRepository(
        private val context: Context,
        private val apiService: RestrictionPeriodApi
) : IDisabledTimeRepository {

    private var appInfoList: List<RestrictionPeriodAppInfo>? = null
    private val settings = MutableStateFlow<DisableSetting?>(null)
    private val packageNames = MutableStateFlow<ArrayList<String>?>(null)
    private val whiteListApps = ArrayList<WhiteListApp>()

    /**
     * Returns the appName of the matching entry from the last fetched app list. It returns null
     * before any fetch or when no entry matches.
     */
    override fun getDisabledTimeJson(packageName: String): String? {
        return appInfoList?.find { it.packageName == packageName }?.appName
    }

    override suspend fun saveSettings(clientId: String, settings: IDisabledTimeSettings): BaseResponse<ParentApplyInstruction> {
        // The cast only accepts DisableSetting. Any other implementation makes the !! throw a
        // NullPointerException.
        val setting = (settings as? DisableSetting)!!
        val spSettingWhiteList = ConfigUtil2.getDisableTimeWhiteList(context)
        val whitePkgs = ArrayList<String>()
        // Packages from the local config white list come first, then the selected packages.
        // Duplicates are not removed.
        if (spSettingWhiteList?.isNotEmpty() == true) {
            whitePkgs.addAll(spSettingWhiteList)
        }
        setting.mWhiteListPackages?.map {
            it.getAppPackage()
        }?.let { whitePkgs.addAll(it) }
        val periodSetting = RestrictionPeriodSetting(
                setting.method,
                setting.timeStartOfDay.toInt(),
                setting.timeEndOfDay.toInt(),
                setting.daysOfWeek / 2,
                whitePkgs
        )
        val request = RestrictionPeriodSettingRequest(currentUserId(), clientId, periodSetting)
        return apiService.saveRestrictionPeriodSetting(request).parseResponseOrEmpty()
    }

    override suspend fun setSettingsEnabled(clientId: String, enabled: Boolean): BaseResponse<RestrictionPeriodSettingDetail> {
        // Disabling pushes null to observers before the fetch. Enabling keeps the old value until
        // applySettings replaces it. packageNames is reset either way.
        if (!enabled) {
            settings.emit(null)
        }
        packageNames.emit(null)
        return updateDisableTimeSettings(clientId)
    }

    /**
     * Returns the live list that applySettings clears and refills, so callers see later updates.
     */
    override fun getWhiteListApps(clientId: String) = whiteListApps

    override fun observeSettings(clientId: String): Flow<DisableSetting?> = settings

    override fun observeChildIds(): Flow<ArrayList<String>?> = packageNames

    /**
     * Uses the lastLoginTime value as the user id. The call throws if that value is null.
     */
    private fun currentUserId() = SingletonRepository.getInstance().lastLoginTime.value!!

    // 更新上课禁用控制时间所有内容
    private suspend fun updateDisableTimeSettings(clientId: String) = withContext(Dispatchers.IO) {
        val request = RestrictionPeriodSettingRequest(currentUserId(), clientId)
        val baseResp = apiService.getRestrictionPeriodSetting(request).parseResponseOrEmpty()
        // Local state changes only on a successful response with data. A failed response is
        // returned unchanged and leaves the cached settings untouched.
        if (baseResp.isSuccess()) {
            baseResp.data?.let { applySettings(it) }
        }
        return@withContext baseResp
    }

    private fun applySettings(it: RestrictionPeriodSettingDetail) {
        appInfoList = it.appInfoList
        val settings = DisableSetting()
        settings.daysOfWeek = (it.limitDayOfWeek ?: 0)
        // A null or 0 value from the server stays 0, and anything else is doubled. For example, 62
        // becomes 124, which is the inverse of the halving in saveSettings.
        if (settings.daysOfWeek != 0) {
            settings.daysOfWeek *= 2
        }
        settings.timeStartOfDay = (it.restrictionStartTime ?: 0).toLong()
        settings.timeEndOfDay = (it.restrictionEndTime ?: 0).toLong()
        // A missing switch value maps to -1.
        settings.method = it.restrictionPeriodSwitch ?: -1
        val whiteListPkgs = ConfigUtil2.getDisableTimeWhiteList(context)
        val whiteListApps = ArrayList<WhiteListApp>().apply {
            it.appInfoList?.forEach { app ->
                if (!whiteListPkgs.contains(app.packageName) && app.packageName != context.packageName) {
                    add(WhiteListApp(app.packageName, app.appName, app.appIconPath, app.isWhiteApp))
                }
            }
        }
        this.whiteListApps.clear()
        this.whiteListApps.addAll(whiteListApps)
        // Only apps the server flags as isWhiteApp count as selected white-list packages.
        settings.mWhiteListPackages = whiteListApps.filter { app -> app.isWhiteApp }.toCollection(ArrayList())
        // Assigned last so observers receive the fully built object.
        this.settings.value = settings
    }
}
