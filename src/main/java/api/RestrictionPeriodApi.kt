/*
 * Declares the Retrofit POST calls for restriction periods; each suspends and returns the raw
 * Response around a BaseResponse, so a caller sees both the HTTP status and the server's envelope.
 */
package api

import app.parent.ParentApplyInstruction
import com.coloros.familyguard.common.bean.network.BaseResponse
import family.restriction.DisChargeRestrictionPeriodRequest
import family.restriction.RestrictionPeriodSettingDetail
import family.restriction.RestrictionPeriodSettingRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Disabled-time (restriction period) endpoints: guardian side (observer) and guarded side (client),
 * in the form of the phone time limit ones.
 */
interface RestrictionPeriodApi {

    @POST("/core/restriction-period/v1/observer/query-setting")
    suspend fun getRestrictionPeriodSetting(@Body req: RestrictionPeriodSettingRequest): Response<BaseResponse<RestrictionPeriodSettingDetail>>

    /**
     * Saving is the v2 path and returns a ParentApplyInstruction, while the client-side set
     * answers with a plain string.
     */
    @POST("/core/restriction-period/v2/observer/save-setting")
    suspend fun saveRestrictionPeriodSetting(@Body req: RestrictionPeriodSettingRequest): Response<BaseResponse<ParentApplyInstruction>>

    /**
     * The client query sends no body, unlike the observer query, which sends a
     * RestrictionPeriodSettingRequest.
     */
    @POST("/core/restriction-period/v1/client/query-setting")
    suspend fun getRestrictionPeriodSettingDetail(): Response<BaseResponse<RestrictionPeriodSettingDetail>>

    @POST("/core/restriction-period/v1/client/set-setting")
    suspend fun setRestrictionPeriodSetting(@Body req: RestrictionPeriodSettingRequest): Response<BaseResponse<String>>

    @POST("/core/restriction-period/v1/client/discharge")
    suspend fun dischargeRestrictionPeriod(@Body req: DisChargeRestrictionPeriodRequest): Response<BaseResponse<String>>
}
