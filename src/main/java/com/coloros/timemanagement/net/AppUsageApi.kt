/*
 * Declares suspend endpoints that upload app data, manage query times and fetch a family's usage,
 * each posting a JSON body built by Gson. Calls return a Retrofit Response, so HTTP failures and
 * ApiClient's 599 responses arrive as status codes rather than exceptions, and the payload sits
 * inside BaseResponse.
 */
package com.coloros.timemanagement.net

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.timemanagement.guareded.DailyAppUsageInfo
import com.coloros.timemanagement.guareded.NotifyPermissionResponse
import com.coloros.timemanagement.guareded.TodayAppUsageInfo
import family.restriction.RestrictionPeriodSetting
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * No instance is created here; get one with ApiClient.retrofit.create. Every path starts with a
 * slash, so it resolves from the host root and ignores any path on the base URL.
 */
interface AppUsageApi {
    @POST("/receiver/app-usage/v1/client/app-icon/pre-sign-url")
    suspend fun getPreSignUrl(@Body body: GetPreSignUrlBean): Response<BaseResponse<Map<String, String>>>

    @POST("/receiver/app-usage/v2/client/app-info/upload")
    suspend fun uploadAppInfo(@Body body: UploadAppLimitBean): Response<BaseResponse<Any>>

    @POST("/receiver/app-usage/v1/client/usage-upload")
    suspend fun uploadUsage(@Body body: UploadAppSettingBean): Response<BaseResponse<Any>>

    @POST("/core/app-usage/v1/client/query-time-find")
    suspend fun queryTimeFind(@Body body: QueryTimeFind): Response<BaseResponse<QueryTimeRes>>

    @POST("/core/app-usage/v1/client/query-time-add")
    suspend fun queryTimeAdd(@Body body: QueryTimeAdd): Response<BaseResponse<Any>>

    @POST("/core/app-usage/v1/client/query-time-delete")
    suspend fun queryTimeDelete(@Body body: QueryTimeDelete): Response<BaseResponse<Any>>

    @POST("/capacity/v1/app-usage/client/upload-capacity-lack")
    suspend fun uploadCapacityLack(@Body body: UploadUsageCapacityBean): Response<BaseResponse<Any>>

    @POST("/receiver/restriction-period/v1/client/upload")
    suspend fun uploadRestrictionPeriod(@Body body: RestrictionPeriodSetting): Response<BaseResponse<Any>>


    /**
     * Both permission endpoints take only the client user id and decode the same
     * NotifyPermissionResponse type.
     */
    @POST("/capacity/v1/app-usage/observer/notify-change-permission")
    suspend fun notifyChangePermission(@Body body: ClientUserBean): Response<BaseResponse<NotifyPermissionResponse>>

    @POST("/capacity/v1/app-usage/observer/query-notify-permission-count-down")
    suspend fun queryNotifyPermissionCountDown(@Body body: ClientUserBean): Response<BaseResponse<NotifyPermissionResponse>>


    /**
     * todayUsage and sevenDayUsage both send a FamilyIdBean and differ only in the result shape:
     * one object versus a list of daily entries.
     */
    @POST("/core/app-usage/v2/observer/today-usage")
    suspend fun todayUsage(@Body body: FamilyIdBean): Response<BaseResponse<TodayAppUsageInfo>>


    @POST("/core/app-usage/v1/observer/seven-day-usage")
    suspend fun sevenDayUsage(@Body body: FamilyIdBean): Response<BaseResponse<ArrayList<DailyAppUsageInfo>>>

}
