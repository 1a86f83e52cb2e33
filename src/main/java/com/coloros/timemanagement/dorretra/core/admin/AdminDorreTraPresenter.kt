/*
 * Sends an admin's add, delete, list and update requests for phone use limits to
 * TimeLimitSettingApi, each tagged with the constructor's clientUserId. Each suspend method builds
 * a request object, calls the API and passes the reply through parseResponseOrEmpty. Only the
 * query posts its reply to the view model's responseLiveData; the other three just return it. All
 * four catch any Throwable, log it and return null, so callers must treat null as failure.
 */
package com.coloros.timemanagement.dorretra.core.admin

import app.timelimit.TimeLimitSettingApi
import timelimit.codec.DayInWeekCodec
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.parseResponseOrEmpty
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.phonelimit.core.PhoneLimitViewModel
import com.coloros.timemanagement.dorretra.bean.IDList
import com.coloros.timemanagement.dorretra.bean.PhoneUseLimit
import app.parent.ParentApplyInstruction
import dorretra.DorreTraAddReq
import dorretra.DorreTraQueryReq
import dorretra.PhoneTimeLimitDeleteReq
import dorretra.PhoneTimeLimitUpdateReq

/**
 * 管理员侧：手机使用限制的增删改查
 *
 * 所有请求都携带 `clientUserId`，标记被操作的目标用户。
 */
class AdminDorreTraPresenter(
    private val viewModel: PhoneLimitViewModel,
    private val apiService: TimeLimitSettingApi,
    private val clientUserId: String,
) {
    companion object {
        private const val TAG = "AdminDorreTraPresenter"
    }

    /**
     * 管理员：新增一条手机使用限制
     */
    suspend fun addDorreTra(useLimit: PhoneUseLimit): BaseResponse<ParentApplyInstruction>? {
        try {
            // The allowed time is computed by DayInWeekCodec from the whole limit and sent next to
            // the raw dayInWeek value.
            val response = apiService.addSetting(
                DorreTraAddReq(
                    clientUserId,
                    DorreTraAddReq.PhoneTimeLimitAddReqVO(
                        DayInWeekCodec.toAllowedMillis(useLimit),
                        useLimit.dayInWeek
                    )
                )
            ).parseResponseOrEmpty()
            AppLog.d(TAG, "addDorreTra response:$response\tbody:$response")
            // 复制为新的响应对象返回
            return BaseResponse<ParentApplyInstruction>().apply {
                this.code = response.code
                this.data = response.data
                this.message = response.message
                this.httpCode = response.httpCode
            }
        } catch (e: Throwable) {
            AppLog.e(TAG, "addDorreTra exception:" + e.message)
        }
        return null
    }

    /**
     * 管理员：批量删除手机使用限制
     *
     * 待删除的 id 用 [IDList] 承载。
     */
    suspend fun deleteDorreTra(useLimitList: List<PhoneUseLimit>?): BaseResponse<ParentApplyInstruction>? {
        // A null or empty list returns null here before any request is sent, so callers cannot
        // tell it apart from a failed request.
        useLimitList ?: return null
        if (useLimitList.isEmpty()) return null
        val ids = useLimitList.map { it.id }
        try {
            // The ids are gathered into an IDList because the delete request body takes that type.
            val tmpList = IDList().apply {
                addAll(ids)
            }
            val response = apiService.deleteSetting(
                PhoneTimeLimitDeleteReq(
                    clientUserId,
                    PhoneTimeLimitDeleteReq.PhoneTimeLimitDelReqVO(tmpList)
                )
            ).parseResponseOrEmpty()
            AppLog.d(TAG, "deleteDorreTra response:$response\tbody:$response")
            return response
        } catch (e: Throwable) {
            AppLog.e(TAG, "deleteDorreTra exception:" + e.message)
        }
        return null
    }

    /**
     * 管理员：查询目标用户的手机使用限制列表
     */
    suspend fun queryDorreTra(): List<PhoneUseLimit>? {
        try {
            val response = apiService.listSettings(DorreTraQueryReq(clientUserId)).parseResponseOrEmpty()
            AppLog.d(TAG, "queryDorreTra response:$response\tdata:${response.data}")
            // The reply is posted before the success check, so observers also receive failed
            // replies; postValue allows posting from a background thread.
            viewModel.responseLiveData.postValue(response)
            if (response.isSuccess()) {
                // A successful reply with null data gives an empty list, so null from this method
                // means only failure or an exception.
                return response.data?.map { it.toPhoneUseLimit() } ?: emptyList()
            }
        } catch (e: Throwable) {
            AppLog.e(TAG, "queryDorreTra exception:" + e.message)
        }
        return null
    }

    /**
     * 管理员：更新一条已存在的手机使用限制
     */
    suspend fun updateDorreTra(useLimit: PhoneUseLimit): BaseResponse<ParentApplyInstruction>? {
        try {
            // Beyond the time fields that add sends, the update also carries the limit's existing
            // id and its state.
            val response = apiService.modifySetting(
                PhoneTimeLimitUpdateReq(
                    clientUserId,
                    PhoneTimeLimitUpdateReq.PhoneTimeLimitModifyReqVO(
                        useLimit.id,
                        useLimit.state,
                        DayInWeekCodec.toAllowedMillis(useLimit),
                        useLimit.dayInWeek
                    )
                )
            ).parseResponseOrEmpty()
            AppLog.d(TAG, "updateDorreTra response:$response\tbody:$response")
            return response
        } catch (e: Throwable) {
            AppLog.e(TAG, "updateDorreTra exception:" + e.message)
        }
        return null
    }
}
