package dalnonex.api

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.dalnonex.bean.SystemLimitBean
import com.coloros.melrelio.dalnonex.bean.SystemLimitUnfreezeRequestBean
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 系统守护接口 (system guard: uninstall / reset / account limits set by a guardian).
 * The paths follow the app server's other client endpoints.
 */
interface SystemLimitApi {

    /** 业务方解锁用户的某项规则 */
    @POST("/core/system-limit/v1/client/unfreeze")
    suspend fun unfreezeLimit(@Body systemLimitUnfreeze: SystemLimitUnfreezeRequestBean): Response<BaseResponse<Int>>

    /** 查看当前生效的系统守护 */
    @POST("/core/system-limit/v1/client/query")
    suspend fun getSystemLimit(): Response<BaseResponse<SystemLimitBean>>

    /** 申请解锁 (asks the guardian) */
    @POST("/core/system-limit/v1/client/request-unfreeze")
    suspend fun requestUnfreeze(@Body systemLimitUnfreeze: SystemLimitUnfreezeRequestBean): Response<BaseResponse<Int>>
}
