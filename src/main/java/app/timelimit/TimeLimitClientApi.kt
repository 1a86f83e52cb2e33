/*
 * Retrofit endpoints used by the guarded device for its phone time-limit rules: listing, adding,
 * modifying and deleting its own settings, applying for a delay, and syncing local settings. Each
 * is a suspend POST returning the raw Retrofit Response around a BaseResponse, so HTTP errors
 * arrive as a Response rather than an exception. listClientSettings sends no body.
 */
package app.timelimit

import com.coloros.familyguard.common.bean.network.BaseResponse
import limitsetting.PhoneTimeLimitAddResult
import timelimit.PhoneTimeLimitSetting
import dorretra.DorreTraAddReq
import dorretra.PhoneTimeLimitDelayReq
import dorretra.PhoneTimeLimitDeleteReq
import dorretra.PhoneTimeLimitSyncReq
import dorretra.PhoneTimeLimitUpdateReq
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface TimeLimitClientApi {

    /**
     * 被监护人端拉取规则
     */
    @POST("/core/phone-time-limit/v1/client/list-setting")
    suspend fun listClientSettings(): Response<BaseResponse<List<PhoneTimeLimitSetting>>>

    /**
     * 被监护人端新增规则
     */
    @POST("/core/phone-time-limit/v1/client/add-setting")
    suspend fun addClientSetting(
        @Body req: DorreTraAddReq.PhoneTimeLimitAddReqVO
    ): Response<BaseResponse<PhoneTimeLimitAddResult>>

    /**
     * 被监护人端修改规则
     */
    @POST("/core/phone-time-limit/v1/client/modify-setting")
    suspend fun modifyClientSetting(
        @Body req: PhoneTimeLimitUpdateReq.PhoneTimeLimitModifyReqVO
    ): Response<BaseResponse<String>>

    /**
     * 被监护人端删除规则
     */
    @POST("/core/phone-time-limit/v1/client/delete-setting")
    suspend fun deleteClientSetting(
        @Body req: PhoneTimeLimitDeleteReq.PhoneTimeLimitDelReqVO
    ): Response<BaseResponse<String>>

    /**
     * Sends a delay request under the client path; like modify and delete, the response payload is
     * a String.
     */
    @POST("/core/phone-time-limit/v1/client/apply-for-delay")
    suspend fun applyForDelay(
        @Body req: PhoneTimeLimitDelayReq
    ): Response<BaseResponse<String>>

    /**
     * Uploads local settings and receives a setting list of the same type that listClientSettings
     * returns.
     */
    @POST("/core/phone-time-limit/v1/client/sync-local-setting")
    suspend fun syncLocalSetting(
        @Body req: PhoneTimeLimitSyncReq
    ): Response<BaseResponse<List<PhoneTimeLimitSetting>>>
}
