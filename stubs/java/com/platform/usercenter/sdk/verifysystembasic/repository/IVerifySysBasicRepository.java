// Stand-in for the account verification SDK's (verifysystembasic) repository: the
// requests it serves (country lists, verification config and completion; the request beans are the SDK's
// data.request classes).
package com.platform.usercenter.sdk.verifysystembasic.repository;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult;
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult;
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean;
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean;

public interface IVerifySysBasicRepository {
    LiveData<Resource<VerifyCompleteBean.Result>> completeVerifyInfo(String mk, String ms, String appId, String businessId,
            String deviceId, String userToken, String processToken, String captchaCode, String checkEnvStr);

    LiveData<Resource<CountriesInfoResult>> queryCountryInfo();

    LiveData<Resource<SupportCountriesResult>> querySupportCountriesList();

    LiveData<Resource<VerifyConfigBean.Result>> queryVerifyClientConfig(String mk, String ms, String appId, String businessId,
            String deviceId, String ssoId, String userToken, String processToken, String captchaCode, String checkEnvStr);
}
