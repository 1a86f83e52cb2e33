package com.platform.usercenter.sdk.verifysystembasic.api

import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.core.mvvm.ApiResponse
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.basic.core.mvvm.CoreResponseAndError
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyGetCountryBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyGetSupportCountryBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 和认证相关网络请求。
 */
interface VerifySysBasicApi {

    /**
     * 查询客户端的认证配置请求。
     */
    @POST("api/v2/business/authentication/auth")
    fun queryVerifyClientConfig(@Body request: VerifyConfigBean.Request):
            LiveData<ApiResponse<CoreResponseAndError<VerifyConfigBean.Result, VerifyConfigBean.ErrorData>>>

    /**
     * 查询国家信息。
     */
    @POST("country/country-calling-codes")
    fun queryCountryInfo(@Body request: VerifyGetCountryBean.Request):
            LiveData<ApiResponse<CoreResponse<CountriesInfoResult>>>

    /**
     * 查询环境支持的国家列表。
     */
    @POST("country/country-list")
    fun querySupportCountriesList(@Body request: VerifyGetSupportCountryBean.Request):
            LiveData<ApiResponse<CoreResponse<SupportCountriesResult>>>

    /**
     * 完成个人信息认证验证。
     */
    @POST("api/v2/business/complete-info/auth")
    fun completeVerifyInfo(@Body request: VerifyCompleteBean.Request):
            LiveData<ApiResponse<CoreResponseAndError<VerifyCompleteBean.Result, VerifyCompleteBean.ErrorData>>>

}
