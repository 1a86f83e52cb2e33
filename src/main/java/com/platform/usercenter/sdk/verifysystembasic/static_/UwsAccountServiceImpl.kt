package com.platform.usercenter.sdk.verifysystembasic.static_

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.heytap.msp.sdk.AccountSdk
import com.platform.usercenter.uws.core.UwsCommonResponse
import com.platform.usercenter.uws.service.interfaces.IUwsAccountService
import org.json.JSONObject

/**
 * The host's account for the web bridge (getToken, isLogin, showLogin), read from the account SDK:
 * the signed-in account's token, ssoid and name; an empty entity while signed out.
 */
class UwsAccountServiceImpl : IUwsAccountService {
    override fun getUserEntity(activity: Activity): LiveData<UwsCommonResponse<JSONObject>> {
        val entity = JSONObject()
        AccountSdk.getAccountEntity()?.let {
            entity.put("authToken", it.authToken)
            entity.put("secondaryToken", it.authToken)
            entity.put("ssoid", it.ssoid)
            entity.put("accountName", it.accountName)
        }
        return MutableLiveData(UwsCommonResponse.successCreate(entity))
    }

    override fun jump2LoginPage(activity: Activity) {
        AccountSdk.login { }
    }

    override fun jump2ReSignPage(activity: Activity) {
        AccountSdk.reqReSignIn { }
    }
}
