/*
 * Retrofit endpoints used by the guardian side for phone time-limit rules. Listing takes a query
 * body and returns the setting list. Add, modify and delete use v2 paths, and each returns a
 * ParentApplyInstruction rather than the setting itself. All are suspend POSTs returning the raw
 * Retrofit Response, whose BaseResponse body callers unwrap.
 */
package app.timelimit

import com.coloros.familyguard.common.bean.network.BaseResponse
import app.parent.ParentApplyInstruction
import timelimit.PhoneTimeLimitSetting
import dorretra.DorreTraAddReq
import dorretra.DorreTraQueryReq
import dorretra.PhoneTimeLimitDeleteReq
import dorretra.PhoneTimeLimitUpdateReq
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface TimeLimitSettingApi {

    /**
     * 监护人端拉取规则
     */
    @POST("/core/phone-time-limit/v1/observer/list-setting")
    suspend fun listSettings(
        @Body req: DorreTraQueryReq
    ): Response<BaseResponse<List<PhoneTimeLimitSetting>>>

    /**
     * 监护人端申请限制
     */
    @POST("/core/phone-time-limit/v2/observer/add-setting")
    suspend fun addSetting(
        @Body req: DorreTraAddReq
    ): Response<BaseResponse<ParentApplyInstruction>>

    /**
     * 监护人端申请编辑
     */
    @POST("/core/phone-time-limit/v2/observer/modify-setting")
    suspend fun modifySetting(
        @Body req: PhoneTimeLimitUpdateReq
    ): Response<BaseResponse<ParentApplyInstruction>>

    /**
     * 监护人端申请删除
     */
    @POST("/core/phone-time-limit/v2/observer/delete-setting")
    suspend fun deleteSetting(
        @Body req: PhoneTimeLimitDeleteReq
    ): Response<BaseResponse<ParentApplyInstruction>>
}
