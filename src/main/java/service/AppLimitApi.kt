/*
 * Declares the Retrofit endpoints for app time limits: the observer paths act on a guarded
 * member's settings from the guardian side, and the client paths act on the guarded phone's own
 * settings. Every call is a suspend POST whose body is the request object. Each returns the raw
 * Retrofit Response around a BaseResponse, so callers must check both the HTTP status and the
 * BaseResponse. Listing returns the settings, and every change returns a ParentApplyInstruction.
 */
package service

import app.limit.request.AddLimitSettingRequest
import app.limit.request.AppLimitSwitchRequest
import app.limit.request.AppTimeLimitSetting
import app.limit.request.ApplyDelayRequest
import app.limit.request.DeleteLimitSettingRequest
import app.limit.request.PatchLimitSettingRequest
import app.limit.request.QueryLimitSettingRequest
import app.parent.ParentApplyInstruction
import com.coloros.familyguard.common.bean.network.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * App limit endpoints of the guardian side (in the form of the phone time limit ones).
 */
interface AppLimitApi {

    /**
     * Each path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path that the base URL has.
     */
    @POST("/core/app-time-limit/v1/observer/list-setting")
    suspend fun queryLimitSetting(@Body req: QueryLimitSettingRequest): Response<BaseResponse<List<AppTimeLimitSetting>>>

    /**
     * The observer and client change calls take the same request types, so a request built for one
     * side fits the other.
     */
    @POST("/core/app-time-limit/v2/observer/add-setting")
    suspend fun addLimitSetting(@Body req: AddLimitSettingRequest): Response<BaseResponse<ParentApplyInstruction>>

    @POST("/core/app-time-limit/v2/observer/modify-setting")
    suspend fun patchLimitSetting(@Body req: PatchLimitSettingRequest): Response<BaseResponse<ParentApplyInstruction>>

    @POST("/core/app-time-limit/v2/observer/delete-setting")
    suspend fun deleteLimitSetting(@Body req: DeleteLimitSettingRequest): Response<BaseResponse<ParentApplyInstruction>>

    @POST("/core/app-time-limit/v2/observer/switch-setting")
    suspend fun switchAppLimit(@Body req: AppLimitSwitchRequest): Response<BaseResponse<ParentApplyInstruction>>

    /* The guarded phone's own requests, relayed from the system wellbeing app (AppLimitPresenter). */

    @POST("/core/app-time-limit/v1/client/list-setting")
    suspend fun listClientLimitSetting(@Body req: QueryLimitSettingRequest): Response<BaseResponse<List<AppTimeLimitSetting>>>

    /**
     * Client add, modify, delete and switch mirror the observer calls one to one; only the client
     * segment of the path differs.
     */
    @POST("/core/app-time-limit/v2/client/add-setting")
    suspend fun addClientLimitSetting(@Body req: AddLimitSettingRequest): Response<BaseResponse<ParentApplyInstruction>>

    @POST("/core/app-time-limit/v2/client/modify-setting")
    suspend fun patchClientLimitSetting(@Body req: PatchLimitSettingRequest): Response<BaseResponse<ParentApplyInstruction>>

    @POST("/core/app-time-limit/v2/client/delete-setting")
    suspend fun deleteClientLimitSetting(@Body req: DeleteLimitSettingRequest): Response<BaseResponse<ParentApplyInstruction>>

    @POST("/core/app-time-limit/v2/client/switch-setting")
    suspend fun switchClientAppLimit(@Body req: AppLimitSwitchRequest): Response<BaseResponse<ParentApplyInstruction>>

    /**
     * Only the client side has apply-for-delay, and it sits under v1 although the other client
     * changes are under v2.
     */
    @POST("/core/app-time-limit/v1/client/apply-for-delay")
    suspend fun applyForDelay(@Body req: ApplyDelayRequest): Response<BaseResponse<ParentApplyInstruction>>
}
