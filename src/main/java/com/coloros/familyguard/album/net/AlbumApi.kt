/*
 * Declares the album service endpoints as Retrofit suspend calls and exposes one shared instance,
 * api, built lazily on first read. Every endpoint is a POST that sends its request as a body or
 * header. Every reply is a Retrofit Response around BaseResponse, so callers check both the HTTP
 * status and the wrapped payload. The instance comes from ApiService's Retrofit. When Retrofit's
 * invocation handler can be read, a second JDK proxy is put in front of it: for suspend methods
 * with a registered resolver, it swaps the continuation for a ThrowableResolvingContinuation, then
 * hands the call on to Retrofit's own handler.
 */
package com.coloros.familyguard.album.net

import android.os.Build
import androidx.annotation.Keep
import com.coloros.familyguard.album.net.request.AddUploadedItemsRequest
import com.coloros.familyguard.album.net.request.ApplyRouteRequest
import com.coloros.familyguard.album.net.request.CancelApplySpaceRequest
import com.coloros.melrelio.album.net.request.ChangeAlbumNameRequest
import com.coloros.melrelio.album.net.request.CreateAlbumRequest
import com.coloros.melrelio.album.net.request.DeleteAlbumItemRequest
import com.coloros.melrelio.album.net.request.DeleteAlbumRequest
import com.coloros.melrelio.album.net.request.GetAlbumInfoRequest
import com.coloros.melrelio.album.net.request.GetAlbumItemsRequest
import com.coloros.melrelio.album.net.request.GetAlbumListRequest
import com.coloros.melrelio.album.net.request.NotifyOtherMembersRequest
import com.coloros.melrelio.album.net.request.RouteAndSpaceRequest
import com.coloros.melrelio.album.net.response.AddUploadedItemsResponse
import com.coloros.melrelio.album.net.response.AlbumItem
import com.coloros.melrelio.album.net.response.DeleteAlbumItemResponse
import com.coloros.melrelio.album.net.response.GetAlbumItemsResponse
import com.coloros.melrelio.album.net.response.GetAlbumListResponse
import com.coloros.melrelio.album.net.response.NotifyOtherMembersResponse
import com.coloros.melrelio.album.net.response.PaymentInfoResponse
import com.coloros.melrelio.album.net.response.RouteAndSpaceResponse
import com.coloros.melrelio.album.net.response.UserRoute
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import app.coroutine.ResolverRegistry
import app.coroutine.ThrowableResolver
import app.coroutine.ThrowableResolvingContinuation
import app.coroutine.getFirstParamLowerBound
import app.coroutine.isFirstParamContinuation
import app.coroutine.setArrayElement
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Kept under shrinking because Retrofit and the proxy below reach these methods only by
 * reflection, through their annotations and generic signatures.
 */
@Keep
interface AlbumApi {
    /**
     * 增加相册资源映射接口
     */
    @POST("/atlas/v2/addItem")
    suspend fun addUploadedItems(
        @Body addUploadedItemsRequest: AddUploadedItemsRequest
    ): Response<BaseResponse<AddUploadedItemsResponse>>

    /**
     * 申请路由和空间
     * @param applyRouteAndSpaceRequest
     * */
    @POST("/atlas/v1/applyRouteAndSpace")
    suspend fun applyRouteAndSpace(
        @Body applyRouteAndSpaceRequest: RouteAndSpaceRequest
    ): Response<BaseResponse<RouteAndSpaceResponse>>

    /**
     * The payload is typed Any here and in the edit and delete calls, so callers get no typed data
     * back, only the BaseResponse envelope.
     */
    @POST("/atlas/v1/cancelApplySpace")
    suspend fun cancelApplySpace(
        @Body sequoiaCloudBaseRequest: CancelApplySpaceRequest
    ): Response<BaseResponse<Any>>

    @POST("/atlas/v1/editAtlas")
    suspend fun changeAlbumName(
        @Body changeAlbumNameRequest: ChangeAlbumNameRequest
    ): Response<BaseResponse<Any>>

    @POST("/atlas/v1/createAtlas")
    suspend fun createAlbum(
        @Body createAlbumRequest: CreateAlbumRequest
    ): Response<BaseResponse<AlbumItem>>

    @POST("/atlas/v1/deleteAtlas")
    suspend fun deleteAlbum(
        @Body request: DeleteAlbumRequest
    ): Response<BaseResponse<Any>>

    @POST("/atlas/v1/deleteItem")
    suspend fun deleteAlbumItems(
        @Body deleteItemsRequest: DeleteAlbumItemRequest
    ): Response<BaseResponse<DeleteAlbumItemResponse>>

    /**
     * Shares the queryAtlas path with getAlbumList; the two differ only in request body type, and
     * both decode to GetAlbumListResponse.
     */
    @POST("/atlas/v1/queryAtlas")
    suspend fun getAlbumInfo(
        @Body
        sequoiaCloudGetAlbumInfoRequest: GetAlbumInfoRequest
    ): Response<BaseResponse<GetAlbumListResponse>>

    @POST("/atlas/v1/queryItem")
    suspend fun getAlbumItems(
        @Body getAlbumItemsRequest: GetAlbumItemsRequest
    ): Response<BaseResponse<GetAlbumItemsResponse>>

    @POST("/atlas/v1/queryAtlas")
    suspend fun getAlbumList(
        @Body sequoiaCloudGetAlbumListRequest: GetAlbumListRequest
    ): Response<BaseResponse<GetAlbumListResponse>>

    /**
     * 查询家庭空间分享Token
     */
    @POST("/atlas/v1/getHomeShareToken")
    suspend fun getHomeShareToken(): Response<BaseResponse<String>>

    /**
     * 查询共享码开通说明页面信息
     */
    @POST("/atlas/v1/getPaymentPageInfo")
    suspend fun getPaymentPageInfo(@Header("brand") brand: String = Build.BRAND): Response<BaseResponse<PaymentInfoResponse>>

    /**
     * 获取用户路由
     */
    @POST("/atlas/v1/getUserRoute")
    suspend fun getUserRoute(
        @Body
        sequoiaCloudBaseRequest: ApplyRouteRequest
    ): Response<BaseResponse<UserRoute>>

    /**
     * 家庭成员上传完成
     */
    @POST("/atlas/v1/notify-members-upload-end")
    suspend fun notifyOtherMembers(
        @Body
        request: NotifyOtherMembersRequest
    ): Response<BaseResponse<NotifyOtherMembersResponse>>

    companion object {
        const val ERROR_ALBUM_DELETED: Int = 8002002

        // Built once on first read; by lazy synchronizes by default, so concurrent first readers
        // all get the same instance.
        val api: AlbumApi by lazy {
            // Retrofit returns a JDK dynamic proxy here, and that proxy's handler is what turns
            // the annotated calls into HTTP requests.
            val retrofitService = ApiService.instance.retrofit.create(AlbumApi::class.java)
            // Proxy.getInvocationHandler throws IllegalArgumentException for an object that is not
            // a proxy; runCatching turns that into a logged failure and a null handler rather than
            // a crash.
            val originHandler = runCatching {
                Proxy.getInvocationHandler(retrofitService)
            }.onFailure {
                AppLog.e(
                    "proxyRetrofit",
                    "throw ${it.message}"
                )
            }.getOrNull()
            // With no handler, the Retrofit service is returned unwrapped, so calls run exactly as
            // Retrofit builds them.
            if (originHandler != null)
                // The wrapper implements only AlbumApi and forwards every call to the original
                // handler, so calls that are not suspend, or that have no resolver, pass through
                // with their arguments unchanged.
                Proxy.newProxyInstance(
                    AlbumApi::class.java.classLoader, arrayOf(AlbumApi::class.java),
                    InvocationHandler { proxy, method, args ->
                        // 挂起函数：把最后一个参数的 Continuation 替换为包装后的 Continuation
                        method.takeIf { it.isFirstParamContinuation() }?.let { suspendMethod ->
                            suspendMethod.getFirstParamLowerBound()?.let {
                                // The resolver is looked up by the type that
                                // getFirstParamLowerBound reports; if that type is null or no
                                // resolver is registered for it, args stay as they are.
                                ResolverRegistry.findResolver(it)
                            }?.let { resolver ->
                                args.setArrayElement(
                                    args.lastIndex,
                                    ThrowableResolvingContinuation(
                                        (args.last() as Continuation<Any>).intercepted(),
                                        resolver as ThrowableResolver<Any>
                                    )
                                )
                            }
                        }
                        // Runs after any swap, so Retrofit receives the wrapped continuation as
                        // the suspend method's trailing argument and resumes the caller through
                        // it.
                        originHandler.invoke(proxy, method, args)
                    }
                ) as AlbumApi
            else retrofitService
        }
    }
}
