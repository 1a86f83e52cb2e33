package api

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.login.entity.LoginRequestParams
import com.coloros.melrelio.login.entity.LoginResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 登录接口
 */
interface LoginService {

    /**
     * 登录，换取应用的用户信息
     */
    @POST("/core/member/v1/login")
    suspend fun login(@Body params: LoginRequestParams): Response<BaseResponse<LoginResponse>>
}
