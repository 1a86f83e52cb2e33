/*
 * Adapts the abstract app-limit settings ViewModel for one client user by filling in its hooks.
 * Usage access is never actually requested: fixed app and limit lists from TimeSellDataConfig are
 * posted to the base class's LiveData. Weekday iteration and time text are delegated to
 * DisableTimeUtils, and sorting uses PinyinComparator. Instances come from an
 * AppLimitSettingProvider through the companion factory, not from direct construction.
 */
package com.coloros.familyguard.applimit.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.familyapi.MelreLioApi
import app.limit.request.AppTimeLimitSetting
import app.util2.PinyinComparator
import applimit.ui.AppLimitSettingProvider
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.timemanagement.applimit.viewmodels.AbsAppLimitSettingViewModel
import com.coloros.timemanagement.data.TimeSellDataConfig
import com.coloros.timemanagement.util.DisableTimeUtils

class AppLimitSettingViewModel(
    application: Application,
    repository: MelreLioApi<AppTimeLimitSetting>,
    clientUserId: String
) : AbsAppLimitSettingViewModel<AppTimeLimitSetting, AppTimeLimitSetting>(application, repository, clientUserId) {

    override fun logInfo(tag: String, message: String) {
        AppLog.d(tag, message)
    }

    /**
     * Flag true and the default limit list are posted only when the user id equals
     * TimeSellDataConfig.fourthAppId; otherwise only flag false is posted and the limit record
     * list keeps its previous value. postValue hands values to the main thread, so observers may
     * see them after this returns.
     */
    override fun requestUsageAccess() {
        if (getUserId() == TimeSellDataConfig.fourthAppId) {
            getFlag().postValue(true)
            getLimitRecordList().postValue(TimeSellDataConfig.defaultLimitApps)
        } else {
            getFlag().postValue(false)
        }
        // Both branches post the default app list and a response with code 0 and an empty message.
        getAppListLiveData().postValue(TimeSellDataConfig.defaultApps)
        getAppListResponse().postValue(BaseResponse(0, ""))
    }

    override fun getSelectedIndices(): Iterator<Int> {
        return DisableTimeUtils.iterateWeekdays()
    }

    override fun formatRepeatDays(context: Context, daysOfWeekInt: Int): String {
        return DisableTimeUtils.formatWeekdays(context, daysOfWeekInt)
    }

    override fun formatLimitTime(context: Context, hour: Int, minute: Int): String {
        return DisableTimeUtils.formatHourMinute(context, hour, minute)
    }

    override fun appListComparator(): Comparator<AppTimeLimitSetting> {
        return PinyinComparator()
    }

    /**
     * Only apps whose switchFlag is exactly true are kept; null and false are dropped, order is
     * preserved and the input list is not modified. Example: [A(true), B(null), C(false)] gives
     * [A].
     */
    override fun appList2List(
        settingList: List<AppTimeLimitSetting>
    ): List<AppTimeLimitSetting> {
        val configList = ArrayList<AppTimeLimitSetting>()
        settingList.forEach { app ->
            if (app.switchFlag == true) {
                configList.add(app)
            }
        }
        return configList
    }

    /**
     * A null settingType counts as 0. Example: switchFlag false with settingType 2 is kept, while
     * switchFlag null with settingType null is dropped.
     */
    override fun createLimitList(settingList: List<AppTimeLimitSetting>): List<AppTimeLimitSetting> {
        val configList = ArrayList<AppTimeLimitSetting>()
        // Keeps apps that are switched on or carry a positive setting type
        settingList.forEach { app ->
            if (app.switchFlag == true || (app.settingType ?: 0) > 0) {
                configList.add(app)
            }
        }
        return configList
    }

    companion object {
        fun provideFactory(
            assistedFactory: AppLimitSettingProvider,
            clientUserId: String
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.getSettingViewModel(clientUserId) as T
                }
            }
        }
    }
}
