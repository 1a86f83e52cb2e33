/*
 * Builds the network calls behind the verification repository: each method wraps a
 * VerifySysBasicApi request in an anonymous BaseApiResponse or BaseApiResponseAndErrorData
 * subclass and returns its asLiveData() stream of CoreResponse. The two verification calls receive
 * a body that can carry a typed error payload, so they override parseCoreResponse to fold either
 * the result or the error's errorData into a single CoreResponse. The config query also reads
 * AuthenticateUtil's biometric and lock-screen state into its request and sets
 * AuthenticateUtil.isNotChangedBiometric whenever it parses a response.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository.remote

import androidx.lifecycle.LiveData

import com.platform.usercenter.basic.core.mvvm.ApiResponse
import com.platform.usercenter.basic.core.mvvm.BaseApiResponse
import com.platform.usercenter.basic.core.mvvm.BaseApiResponseAndErrorData
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.basic.core.mvvm.CoreResponseAndError
import com.platform.usercenter.sdk.verifysystembasic.api.VerifySysBasicApi
import com.platform.usercenter.sdk.verifysystembasic.biometric.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyGetCountryBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyGetSupportCountryBean

class RemoteVerifySysBasicDataSource(private var mApi: VerifySysBasicApi) {

    fun completeVerifyInfo(
        mk: String?,
        ms: String?,
        appId: String?,
        businessId: String?,
        deviceId: String?,
        userToken: String? = null,
        processToken: String? = null,
        captchaCode: String? = null,
        checkEnvStr: String? = null
    ): LiveData<CoreResponse<VerifyCompleteBean.Result>> {
        // The request is assembled inside createCall from the captured arguments, and checkEnvStr
        // is sent under the field name envParam.
        return object :
            BaseApiResponseAndErrorData<VerifyCompleteBean.Result, VerifyCompleteBean.ErrorData>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponseAndError<VerifyCompleteBean.Result, VerifyCompleteBean.ErrorData>>> {
                val request = VerifyCompleteBean.Request(
                    mk, ms, appId, businessId = businessId, deviceId = deviceId, userToken = userToken,
                    processToken = processToken, captchaCode = captchaCode, envParam = checkEnvStr
                )
                return mApi.completeVerifyInfo(request)
            }

            /**
             * A body that reports success, or that fails but still carries data, becomes a
             * success-built response whose success flag copies e.isSuccess(). For example,
             * isSuccess false with non-null data yields CoreResponse.success(data) flagged as not
             * successful.
             */
            override fun parseCoreResponse(e: CoreResponseAndError<VerifyCompleteBean.Result, VerifyCompleteBean.ErrorData>?): CoreResponse<VerifyCompleteBean.Result>? {
                if (e != null && (e.isSuccess() || e.getData() != null)) {
                    return CoreResponse.success(e.getData()).apply {
                        setSuccess(e.isSuccess())
                    }
                } else {
                    // The return inside apply exits parseCoreResponse itself. When an error object
                    // is present, the result is an error response with its code and message. Its
                    // data is a fresh Result holding only errorData, or null when errorData is
                    // null.
                    e?.getError()?.apply {
                        return CoreResponse.error(code, message, e.getError()?.errorData?.run {
                            VerifyCompleteBean.Result().apply {
                                this.errorData = e.getError()?.errorData
                            }
                        })
                    }
                }
                // Reached only when e is null, or when it failed with neither data nor an error
                // object.
                return null
            }
        }.asLiveData()
    }

    fun queryCountryInfo(): LiveData<CoreResponse<CountriesInfoResult>> {
        return object : BaseApiResponse<CountriesInfoResult>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<CountriesInfoResult>>> {
                // The request object is created anew each time createCall runs, unlike in
                // querySupportCountriesList.
                return mApi.queryCountryInfo(VerifyGetCountryBean.Request())
            }
        }.asLiveData()
    }

    fun querySupportCountriesList(): LiveData<CoreResponse<SupportCountriesResult>> {
        // Built once per method call and captured by the anonymous object, so any repeated
        // createCall reuses this same request instance.
        val param = VerifyGetSupportCountryBean.Request()

        return object : BaseApiResponse<SupportCountriesResult>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<SupportCountriesResult>>> {
                return mApi.querySupportCountriesList(param)
            }
        }.asLiveData()
    }

    /**
     * The trailing defaults are evaluated on each call that omits them. The biometric and
     * lock-screen flags therefore reflect AuthenticateUtil when this method is invoked, and
     * validateSdkVersion falls back to a fixed string.
     */
    fun queryVerifyClientConfig(
        mk: String?, ms: String?, appId: String?, businessId: String?, deviceId: String?, ssoId: String?,
        userToken: String? = null, processToken: String? = null, captchaCode: String? = null, checkEnvStr: String? = null,
        isBiometricClear: Boolean? = AuthenticateUtil.isBiometricClear(),
        isLockScreenClear: Boolean? = AuthenticateUtil.isLockScreenClear(),
        validateSdkVersion: String? = "1.0.6"
    ): LiveData<CoreResponse<VerifyConfigBean.Result>> {
        return object :
            BaseApiResponseAndErrorData<VerifyConfigBean.Result, VerifyConfigBean.ErrorData>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponseAndError<VerifyConfigBean.Result, VerifyConfigBean.ErrorData>>> {
                val request = VerifyConfigBean.Request(
                    mk, ms, appId, ssoId = ssoId, businessId = businessId, deviceId = deviceId,
                    userToken = userToken, processToken = processToken, captchaCode = captchaCode,
                    envParam = checkEnvStr, isBiometricClear = isBiometricClear, isLockScreenClear = isLockScreenClear,
                    validateSdkVersion = validateSdkVersion
                )
                return mApi.queryVerifyClientConfig(request)
            }

            /**
             * The flag below is set on every parse, before either branch, so it becomes true
             * whether the call succeeded, failed or produced a null body. The branches that follow
             * mirror completeVerifyInfo's mapping, using VerifyConfigBean types.
             */
            override fun parseCoreResponse(e: CoreResponseAndError<VerifyConfigBean.Result, VerifyConfigBean.ErrorData>?): CoreResponse<VerifyConfigBean.Result>? {
                //生物特征更改, 请求一次后置为true
                AuthenticateUtil.isNotChangedBiometric = true
                if (e != null && (e.isSuccess() || e.getData() != null)) {
                    return CoreResponse.success(e.getData()).apply {
                        setSuccess(e.isSuccess())
                    }
                } else {
                    e?.getError()?.apply {
                        return CoreResponse.error(code, message, e.getError()?.errorData?.run {
                            VerifyConfigBean.Result().apply {
                                this.errorData = e.getError()?.errorData
                            }
                        })
                    }
                }
                return null
            }
        }.asLiveData()    }
}
