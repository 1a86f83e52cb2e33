// Stand-in for the account verification SDK (verifysystembasic) part missing from the tree: the
// requests its repository serves (needs the in-tree request beans, staged by
// build/staged/sdkacct.txt).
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
