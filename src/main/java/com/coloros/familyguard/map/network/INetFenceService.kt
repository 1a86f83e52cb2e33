/*
 * Declares the fence, position, permission-reminder and phone endpoints as Retrofit POST suspend
 * calls, each yielding a Response that wraps a BaseResponse. The lazily built api takes the
 * Retrofit-generated proxy and extracts its InvocationHandler. When that works, it re-exposes the
 * interface through a second proxy whose FenceProxyHandler forwards each call to that handler. If
 * extraction fails, the failure is logged and the plain Retrofit service is returned, so callers
 * get a working service either way.
 */
package com.coloros.familyguard.map.network

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.instruction.net.request.InstructionId
import com.coloros.melrelio.map.bean.FenceAddOrModifyBean
import com.coloros.melrelio.map.data.FencesInfoWrapper
import com.coloros.melrelio.map.data.FencesWrapper
import com.coloros.familyguard.map.guarded.data.GuardedPositionInfo
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.jvm.internal.Ref
import com.coloros.melrelio.map.network.ClientUser
import com.coloros.melrelio.map.network.FenceDeleteBean
import com.coloros.melrelio.map.network.FenceDeleteBeanV2
import com.coloros.melrelio.map.network.FenceModifyOrInsertBean
import com.coloros.melrelio.map.network.FenceStatusBean
import com.coloros.melrelio.map.network.NotifyOpenLocationResponse
import com.coloros.melrelio.map.network.PositionBean
import com.coloros.melrelio.map.network.QueryPermissionCountDownRequest
import com.coloros.melrelio.map.network.QueryPermissionCountDownResponse
import com.coloros.melrelio.map.network.ReportLocationLackRequest

interface INetFenceService {

    /**
     * 上传围栏到服务端
     */
    @POST("/core/fence/v2/save")
    suspend fun saveFence(@Body bean: FenceModifyOrInsertBean): Response<BaseResponse<FenceAddOrModifyBean>>

    /**
     * 客户端删除围栏
     */
    @POST("/core/fence/v1/delete")
    suspend fun deleteFenceV1(@Body bean: FenceDeleteBean): Response<BaseResponse<Any>>

    /**
     * 获取所有该用户所有的围栏列表
     */
    @POST("/core/fence/v1/client/get-all")
    suspend fun getAllFences(): Response<BaseResponse<FencesInfoWrapper>>

    /**
     * 守护者获取被守护者地址
     */
    @POST("/core/fence/v1/get-position")
    suspend fun fetchPositionV1(@Body clientUser: ClientUser): Response<BaseResponse<GuardedPositionInfo?>>

    /**
     * 被守护者上报位置到服务端
     */
    @POST("/core/fence/v1/notify-position-upload")
    suspend fun uploadPosition(@Body clientUser: ClientUser): Response<BaseResponse<InstructionId>>

    /**
     * 围栏观察者离开围栏
     */
    @POST("/core/fence/v1/leave")
    suspend fun leaveFence(@Body bean: FenceStatusBean): Response<BaseResponse<Any>>

    /**
     * 将电话号码更新到服务端
     */
    @POST("/core/member/v1/modify-phone")
    suspend fun modifyPhone(@Body request: ModifyPhoneRequest): Response<BaseResponse<Any>>

    /**
     * Returns the fences the given user observes, unlike getAllFences, which sends no body.
     */
    @POST("/core/fence/v1/observer/get-all")
    suspend fun getAllObserverFences(@Body clientUser: ClientUser): Response<BaseResponse<FencesWrapper>>


    /**
     * Pushes a position to the receiver path; the reply carries an InstructionId.
     */
    @POST("/receiver/fence/v2/position-upload")
    suspend fun receivePositionUpload(@Body position: PositionBean): Response<BaseResponse<InstructionId>>

    /**
     * The body is MemberOriginInfo, whose transient photo and userName stay out of the JSON; the
     * returned data may be null.
     */
    @POST("/core/fence/v2/get-position")
    suspend fun fetchMemberPosition(@Body info: MemberOriginInfo?): Response<BaseResponse<MemberLocationResponseV2?>>

    /**
     * queryNotify-permissionCountDown（查询距离下次提醒成员开启权限的冷却时间）
     */
    @POST("/capacity/v1/fence/observer/query-notify-permission-count-down")
    suspend fun queryPermissionCountDown(@Body request: QueryPermissionCountDownRequest): Response<BaseResponse<QueryPermissionCountDownResponse>>

    /**
     * notify-permissionChange（提醒成员开启定位权限）
     */
    @POST("/capacity/v1/fence/observer/notify-change-permission")
    suspend fun notifyPermissionChange(@Body request: NotifyOpenLocationRequest): Response<BaseResponse<NotifyOpenLocationResponse>>

    /**
     * 围栏v2删除接口
     */
    @POST("/core/fence/v2/delete")
    suspend fun deleteFenceV2(@Body request: FenceDeleteBeanV2): Response<BaseResponse<Any>>

    /**
     * Reports which location capacities the client lacks.
     */
    @POST("/capacity/v1/fence/client/upload-capacity-lack")
    suspend fun uploadCapacityLack(@Body request: ReportLocationLackRequest): Response<BaseResponse<Any>>

    companion object {
        // by lazy builds the service once, on first access, and reuses it afterwards.
        val api: INetFenceService by lazy {
            var service = ApiService.getInstance().retrofit.create(INetFenceService::class.java)
            // Shared holder handed to FenceProxyHandler; it stays null if extraction fails.
            val handlerRef = Ref.ObjectRef<InvocationHandler?>()
            kotlin.runCatching {
                // Proxy.getInvocationHandler throws IllegalArgumentException when its argument is
                // not a proxy instance, and runCatching turns that into a log entry instead of a
                // crash.
                handlerRef.element = Proxy.getInvocationHandler(service)
            }.getOrElse {
                AppLog.e("proxyRetrofit", "throw ${it.message}")
            }

            // Wrap only when a handler was found; otherwise FenceProxyHandler would return null
            // for every call.
            if (handlerRef.element != null) {
                // The new proxy implements only INetFenceService, so every Method it passes on
                // belongs to the interface the original handler serves.
                service = Proxy.newProxyInstance(INetFenceService::class.java.classLoader, arrayOf(INetFenceService::class.java), FenceProxyHandler(handlerRef)) as INetFenceService
            }

            service
        }
    }
}
