/*
 * Retrofit interface for fitness endpoints. Each suspend function POSTs a request object and
 * returns the raw Response, so callers must check the HTTP status and then the BaseResponse
 * wrapper themselves. Uploads go under /receiver, observer queries and subscription lists under
 * /core, and capacity-shortage reports and permission-change notices under /capacity.
 */
package net.norrerix

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.health.bean.FitnessSubscribeQueryRequest
import com.coloros.familyguard.health.bean.FitnessSubscribeResponse
import com.coloros.melrelio.health.models.HealthBean
import com.coloros.melrelio.health.models.HealthDataBean
import com.coloros.melrelio.health.models.HealthDataCapacityLackRequestBean
import com.coloros.melrelio.health.models.HealthOpenPermissionRequestBean
import com.coloros.melrelio.health.models.HealthOpenPermissionResponseBean
import com.coloros.melrelio.health.models.QueryHealthBean
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every path begins with "/", so Retrofit resolves it against the host root, and any path segment
 * on the base URL is dropped.
 */
interface HealthApi {
    /**
     * 上传全量健康数据
     */
    @POST("/receiver/fitness/v1/client/upload-all")
    suspend fun uploadAll(@Body health: HealthBean): Response<BaseResponse<Any?>>

    /**
     * 观察者查询集合(批量) 健康数据接口
     */
    @POST("/core/fitness/v1/observer/list-all")
    suspend fun listObservedHealth(@Body query: QueryHealthBean): Response<BaseResponse<HealthDataBean?>>

    /**
     * 查询订阅列表
     */
    @POST("/core/fitness/v1/client/list-fitness-subscribe")
    suspend fun listFitnessSubscribe(@Body request: FitnessSubscribeQueryRequest): Response<BaseResponse<FitnessSubscribeResponse>>

    /**
     * 端侧容量不足上报
     */
    @POST("/capacity/v1/fitness/client/upload-capacity-lack")
    suspend fun uploadCapacityLack(@Body request: HealthDataCapacityLackRequestBean): Response<BaseResponse<Any?>>

    /**
     * 通知api
     */
    @POST("/capacity/v1/fitness/observer/notify-change-permission")
    suspend fun notifyPermissionChange(@Body request: HealthOpenPermissionRequestBean): Response<BaseResponse<HealthOpenPermissionResponseBean>>
}
