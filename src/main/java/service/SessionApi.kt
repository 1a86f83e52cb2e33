package service

import app.limit.request.AddLimitSettingRequest
import app.limit.request.AppLimitSwitchRequest
import app.limit.request.AppTimeLimitSetting
import app.limit.request.DeleteLimitSettingRequest
import app.limit.request.PatchLimitSettingRequest
import app.limit.request.QueryLimitSettingRequest
import app.parent.ParentApplyInstruction
import com.coloros.familyguard.common.bean.network.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * App limit endpoints of the guardian side (paths chosen by analogy with the phone time limit ones).
 */
interface SessionApi {

    @POST("/core/app-time-limit/v1/observer/list-setting")
    suspend fun queryLimitSetting(@Body req: QueryLimitSettingRequest): Response<BaseResponse<List<AppTimeLimitSetting>>>

    @POST("/core/app-time-limit/v2/observer/add-setting")
    suspend fun addLimitSetting(@Body req: AddLimitSettingRequest): Response<BaseResponse<ParentApplyInstruction>>

    @POST("/core/app-time-limit/v2/observer/modify-setting")
    suspend fun patchLimitSetting(@Body req: PatchLimitSettingRequest): Response<BaseResponse<ParentApplyInstruction>>

    @POST("/core/app-time-limit/v2/observer/delete-setting")
    suspend fun deleteLimitSetting(@Body req: DeleteLimitSettingRequest): Response<BaseResponse<ParentApplyInstruction>>

    @POST("/core/app-time-limit/v2/observer/switch-setting")
    suspend fun switchAppLimit(@Body req: AppLimitSwitchRequest): Response<BaseResponse<ParentApplyInstruction>>
}
