/*
 * Gathers the data access for login. The login and member-info calls hand back the raw Retrofit
 * Response from LoginService and AccountDataSource, so checking status and body is left to the
 * caller. saveSecurityInfo writes the URLs from a login response into local storage through
 * SecurityDao, without waiting for the write.
 */
package com.coloros.familyguard.login.data

import androidx.annotation.WorkerThread
import app.guard.dao.SecurityDao
import com.coloros.familyguard.account.data.AccountDataSource
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.database.entity.Security
import com.coloros.melrelio.common.member.bean.MemberBasicInfoResponse
import com.coloros.melrelio.common.member.bean.MemberOriginInfoRequest
import com.coloros.melrelio.login.entity.LoginRequestParams
import com.coloros.melrelio.login.entity.LoginResponse
import api.LoginService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Login repository, connecting the remote login service with the local security data.
 */
class LoginRepo(
        private val loginService: LoginService,
        private val memberRepo: AccountDataSource,
        private val securityDao: SecurityDao
) {

    @WorkerThread
    suspend fun login(params: LoginRequestParams): Response<BaseResponse<LoginResponse>> {
        return loginService.login(params)
    }

    @WorkerThread
    suspend fun fetchMemberInfo(request: MemberOriginInfoRequest): Response<BaseResponse<MemberBasicInfoResponse>> {
        return memberRepo.fetchMemberBasicInfo(request)
    }

    fun saveSecurityInfo(loginResponse: LoginResponse) {
        // Returns at once. The insert runs in GlobalScope, so it is not cancelled with the caller,
        // and the caller gets no result or error from it.
        GlobalScope.launch {
            // Every save uses the fixed id "1" together with the two URLs from the response.
            securityDao.insert(Security("1", loginResponse.securityHomeUrl,
                    loginResponse.securityAllUrl))
        }
    }

}
