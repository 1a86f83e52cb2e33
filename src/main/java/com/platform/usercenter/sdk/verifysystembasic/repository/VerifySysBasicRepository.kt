/*
 * Turns each verification-system remote call into a LiveData of Resource for the layers above.
 * Every method has the same shape. An anonymous BaseProtocolNoTokenHandle overrides createCall to
 * forward its arguments unchanged to the shared RemoteVerifySysBasicDataSource. BaseNetworkBound
 * wraps that handle, and asLiveData() returns the observable result. The remote source is the only
 * state held, so the methods carry no ordering requirement between them.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository

import androidx.lifecycle.LiveData

import com.platform.usercenter.basic.core.mvvm.BaseNetworkBound
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource

/**
 * Implements IVerifySysBasicRepository purely by delegation, with mRemote as the single
 * collaborator every query goes through.
 */
class VerifySysBasicRepository(private var mRemote: RemoteVerifySysBasicDataSource) :
    IVerifySysBasicRepository {

    /**
     * Forwards all nine arguments by position, so their order must match
     * RemoteVerifySysBasicDataSource.completeVerifyInfo. Because every parameter is passed
     * explicitly, the remote method's null defaults never apply on this path.
     */
    override fun completeVerifyInfo(
        mk: String?,
        ms: String?,
        appId: String?,
        businessId: String?,
        deviceId: String?,
        userToken: String?,
        processToken: String?,
        captchaCode: String?,
        checkEnvStr: String?
    ):
            LiveData<Resource<VerifyCompleteBean.Result>> {
        return BaseNetworkBound(object :
            BaseProtocolNoTokenHandle<VerifyCompleteBean.Result>() {
            override fun createCall(): LiveData<CoreResponse<VerifyCompleteBean.Result>> {
                return mRemote.completeVerifyInfo(
                    mk, ms, appId, businessId, deviceId, userToken, processToken, captchaCode, checkEnvStr
                )
            }
        }).asLiveData()
    }

    /**
     * Takes no input, because the request body is built entirely inside the remote source.
     */
    override fun queryCountryInfo(): LiveData<Resource<CountriesInfoResult>> {
        return BaseNetworkBound(object :
            BaseProtocolNoTokenHandle<CountriesInfoResult>() {
            override fun createCall(): LiveData<CoreResponse<CountriesInfoResult>> {
                return mRemote.queryCountryInfo()
            }
        }).asLiveData()
    }

    override fun querySupportCountriesList(): LiveData<Resource<SupportCountriesResult>> {
        return BaseNetworkBound(object :
            BaseProtocolNoTokenHandle<SupportCountriesResult>() {
            override fun createCall(): LiveData<CoreResponse<SupportCountriesResult>> {
                return mRemote.querySupportCountriesList()
            }
        }).asLiveData()
    }

    /**
     * Passes ten arguments by position and leaves isBiometricClear, isLockScreenClear and
     * validateSdkVersion at the remote method's defaults, so those values are computed there at
     * call time.
     */
    override fun queryVerifyClientConfig(
        mk: String?,
        ms: String?,
        appId: String?,
        businessId: String?,
        deviceId: String?,
        ssoId: String?,
        userToken: String?,
        processToken: String?,
        captchaCode: String?,
        checkEnvStr: String?
    ): LiveData<Resource<VerifyConfigBean.Result>> {
        return BaseNetworkBound(object :
            BaseProtocolNoTokenHandle<VerifyConfigBean.Result>() {
            override fun createCall(): LiveData<CoreResponse<VerifyConfigBean.Result>> {
                return mRemote.queryVerifyClientConfig(mk, ms, appId, businessId, deviceId, ssoId, userToken, processToken, captchaCode, checkEnvStr)
            }
        }).asLiveData()
    }
}
