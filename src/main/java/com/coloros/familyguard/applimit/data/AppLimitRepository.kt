/*
 * Sends a parent's app-limit commands for one child client to AppLimitApi and turns each reply
 * into a BaseResponse through parseResponseOrEmpty. Every request carries the caller id from
 * getUserId plus the clientUserId being managed. Opening and closing share one switch endpoint
 * that differs only by a boolean. Saving picks an add or a patch request, and listing queries all
 * settings for the client. The repository holds no state of its own.
 */
package com.coloros.familyguard.applimit.data

import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.parseResponseOrEmpty
import app.parent.ParentApplyInstruction
import app.limit.request.AddLimitSettingRequest
import app.limit.request.AppLimitSwitchRequest
import app.limit.request.AppTimeLimitSetting
import app.limit.request.DeleteLimitSettingRequest
import app.limit.request.PatchLimitSettingRequest
import app.limit.request.QueryLimitSettingRequest
import app.familyapi.MelreLioApi
import service.AppLimitApi

/**
 * App限额repo
 *
 */
class AppLimitRepository(
    private val apiService: AppLimitApi,
) : MelreLioApi<AppTimeLimitSetting> {
    companion object {
    }

    override suspend fun closeAppLimitSetting(clientUserId: String): BaseResponse<ParentApplyInstruction> {
        return apiService.switchAppLimit(
                AppLimitSwitchRequest(getUserId(), false, clientUserId)
            ).parseResponseOrEmpty()
    }

    override suspend fun deleteAppLimitSetting(
        clientUserId: String,
        packageNameList: List<String>
    ): BaseResponse<ParentApplyInstruction> {
        // Removes the settings of every package in packageNameList for the client in a single
        // request.
        return apiService.deleteLimitSetting(
                DeleteLimitSettingRequest(
                    getUserId(), clientUserId, packageNameList
                )
            ).parseResponseOrEmpty()
    }

    override suspend fun openAppLimitSetting(clientUserId: String): BaseResponse<ParentApplyInstruction> {
        return apiService.switchAppLimit(
                AppLimitSwitchRequest(getUserId(), true, clientUserId)
            ).parseResponseOrEmpty()
    }

    override suspend fun saveAppLimitSetting(
        clientUserId: String,
        packageNameList: List<String>,
        limitTime: Pair<Int, Int>,
        limitRounds: Int,
        limitDayOfWeek: Int,
        settingType: Int,
        isPatch: Boolean
    ): BaseResponse<ParentApplyInstruction> {
        // Converts the (hours, minutes) pair to milliseconds, e.g. (1, 30) gives 3,600,000 +
        // 1,800,000 = 5,400,000; the later toInt() stays exact while the total fits in an Int,
        // about 596 hours.
        val time = limitTime.first.toLong() * 60 * 60 * 1000L + limitTime.second.toLong() * 60 * 1000L
        // isPatch false adds a setting for the whole package list, true patches one package; both
        // send limitDayOfWeek halved by integer division, so 7 becomes 3.
        return (if (!isPatch) {
                val addRequest = AddLimitSettingRequest(
                    getUserId(),
                    clientUserId,
                    packageNameList,
                    settingType,
                    limitDayOfWeek / 2,
                    time.toInt(), //轮次限额 时间限额(毫秒)
                    limitRounds,  //  轮次限额 轮次限额
                    true
                )
                // For setting type 2 the round count is cleared to null after construction, so the
                // limitRounds argument is never sent for that type.
                if (settingType == 2) {
                    addRequest.limitRounds = null
                }
                apiService.addLimitSetting(addRequest)
            } else {
                // A patch targets only the first package of the list, or an empty string when the
                // list is empty; any further packages are ignored.
                val patchRequest = PatchLimitSettingRequest(
                    getUserId(),
                    clientUserId,
                    limitDayOfWeek / 2,
                    time.toInt(), //轮次限额 时间限额(毫秒)
                    limitRounds,  //  轮次限额 轮次限额
                    packageNameList.firstOrNull().orEmpty(),
                    settingType,
                    true
                )
                if (settingType == 2) {
                    patchRequest.limitRounds = null
                }
                apiService.patchLimitSetting(patchRequest)
            }).parseResponseOrEmpty()
    }

    override suspend fun getAppLimitList(
        clientUserId: String,
        refresh: Boolean
    ): BaseResponse<List<AppTimeLimitSetting>> {
        return apiService.queryLimitSetting(
                QueryLimitSettingRequest(getUserId(), clientUserId)
            ).parseResponseOrEmpty()
    }

    /**
     * Throws NullPointerException while lastLoginTime holds no value, so each request method needs
     * it set first.
     */
    private fun getUserId(): Long {
        return SingletonRepository.getInstance().lastLoginTime.value!!.toLong()
    }

}
