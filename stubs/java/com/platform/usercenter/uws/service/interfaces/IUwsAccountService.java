// Stand-in for the account platform web bridge library (uws): the host's account service for pages (the user entity
// as JSON: authToken, secondaryToken, ssoid, accountName, country; sign-in pages).
package com.platform.usercenter.uws.service.interfaces;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.uws.core.UwsCommonResponse;

import org.json.JSONObject;

public interface IUwsAccountService {
    LiveData<UwsCommonResponse<JSONObject>> getUserEntity(Activity activity);

    void jump2LoginPage(Activity activity);

    void jump2ReSignPage(Activity activity);
}
