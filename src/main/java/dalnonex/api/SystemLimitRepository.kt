/*
 * Exposes the system-limit calls by forwarding each one straight to the injected SystemLimitApi,
 * with no caching, retries or error handling. Callers receive the raw Retrofit Response and must
 * check its status and body themselves.
 */
package dalnonex.api

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.dalnonex.bean.SystemLimitBean
import com.coloros.melrelio.dalnonex.bean.SystemLimitUnfreezeRequestBean
import retrofit2.Response
import retrofit2.http.Body

class SystemLimitRepository(private val api: SystemLimitApi) {

    /**
     * 系统守护，该接口被业务方调用表示对用户的某项规则进行解锁
     * @param systemLimitUnfreeze SystemLimitUnfreezeRequestBean
     * @return Response<BaseResponse<Int>>
     */
    suspend fun unfreezeLimit(@Body systemLimitUnfreeze: SystemLimitUnfreezeRequestBean): Response<BaseResponse<Int>> = api.unfreezeLimit(systemLimitUnfreeze)

    /**
     * 查看当前生效的系统守护
     * @return Response<BaseResponse<SystemLimitBean>> 返回当前生效的规则
     */
    suspend fun getSystemLimit(): Response<BaseResponse<SystemLimitBean>> = api.getSystemLimit()

    /**
     * Sends the same request type as unfreezeLimit, but through the api's requestUnfreeze call.
     */
    suspend fun requestUnfreeze(@Body systemLimitUnfreeze: SystemLimitUnfreezeRequestBean): Response<BaseResponse<Int>> = api.requestUnfreeze(systemLimitUnfreeze)

}
