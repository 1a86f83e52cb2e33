/*
 * Exposes the verification system's network calls as LiveData and gathers device info. Each query
 * builds its request from the repository and hands it to ProtocolHelper.runIfNotRunning, keyed by
 * the method's name. gatherInfo runs InfoCollector lazily through ComputableLiveData and replaces
 * oversized or null output with an empty string.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.platform.usercenter.BaseApp
import com.platform.usercenter.basic.core.mvvm.ComputableLiveData
import com.platform.usercenter.basic.core.mvvm.ProtocolHelper
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.repository.IVerifySysBasicRepository
import wc.InfoCollector

class VerifySysBasicViewModel(
    private val mRepository: IVerifySysBasicRepository,
    private val mProtocolHelper: ProtocolHelper
) : ViewModel() {

    fun completeVerifyInfo(
        verificationToken: String?,
        tokenId: String?,
        operationToken: String?,
        tokenType: String?,
        grantType: String?,
        sdkVersion: String?,
        osVersion: String?,
        device: String?,
        region: String?
    ): LiveData<Resource<VerifyCompleteBean.Result>> {
        // The repository call is evaluated before runIfNotRunning is invoked, so its result object
        // is built on every call, whatever the helper then decides.
        return mProtocolHelper.runIfNotRunning(
            "completeVerifyInfo",
            mRepository.completeVerifyInfo(
                verificationToken,
                tokenId,
                operationToken,
                tokenType,
                grantType,
                sdkVersion,
                osVersion,
                device,
                region
            )
        )
    }

    fun queryCountryInfo(): LiveData<Resource<CountriesInfoResult>> =
        mProtocolHelper.runIfNotRunning(
            "queryCountryInfo",
            mRepository.queryCountryInfo()
        )

    fun querySupportCountriesList(): LiveData<Resource<SupportCountriesResult>> =
        mProtocolHelper.runIfNotRunning(
            "querySupportCountriesList",
            mRepository.querySupportCountriesList()
        )

    fun queryVerifyClientConfig(
        sdkVersion: String?,
        osVersion: String?,
        regionCode: String?,
        appId: String?,
        packageName: String?,
        isVerifyScene: String?,
        verifyType: String?,
        businessCode: String?,
        currUrl: String?,
        callbackScheme: String?,
        validateSdkVersion : String
    ): LiveData<Resource<VerifyConfigBean.Result>> = mProtocolHelper.runIfNotRunning(
        "queryVerifyClientConfig",
        mRepository.queryVerifyClientConfig(
            sdkVersion,
            osVersion,
            regionCode,
            appId,
            packageName,
            isVerifyScene,
            verifyType,
            businessCode,
            currUrl,
            callbackScheme
        )
    )

    /**
     * Each call returns a new ComputableLiveData, so repeated calls collect again instead of
     * sharing one result.
     */
    fun gatherInfo(): ComputableLiveData<String> {
        return object : ComputableLiveData<String>() {
            override fun compute(): String {
                // Runs inside compute, so the collection happens when the LiveData computes its
                // value, not when gatherInfo is called.
                val info: String? = InfoCollector.collect(BaseApp.mContext)
                // The size is measured in UTF-8 bytes, not characters, and a null info yields 0.
                val infoLength: Int? = info?.toByteArray()?.size ?: 0
                // results larger than 1 MB are dropped
                return if ((infoLength ?: 0) > 1024 * 1024 || info == null) {
                    ""
                } else {
                    // Reached only for a non-null info of at most 1,048,576 bytes; exactly 1 MB is
                    // kept, and one byte more returns an empty string.
                    info
                }
            }
        }
    }
}
