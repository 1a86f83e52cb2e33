/*
 * Handles the page's showLogin call by opening a login screen chosen from the current user entity.
 * Once the account service is found, the user entity is observed. A failed response or null data
 * reports failure. Otherwise the service jumps to the normal login page when authToken is empty,
 * or to the re-verification page when one exists.
 */
package com.platform.usercenter.uws.executor.account;

import android.text.TextUtils;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.uws.core.IUwsFragmentInterface;
import com.platform.usercenter.uws.core.UwsBaseExecutor;
import com.platform.usercenter.uws.core.UwsCommonResponse;
import com.platform.usercenter.uws.core.exception.UwsNotImplementException;
import com.platform.usercenter.uws.data.annotation.UwsSecurityExecutor;
import com.platform.usercenter.uws.service.interfaces.IUwsAccountService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 跳转登录页，已有authToken时跳转重新验证页
 */
@JsApi(product = "vip", method = "showLogin")
@Keep
@UwsSecurityExecutor(permissionType = 3, score = 10)
public class ShowLoginExecutor extends UwsBaseExecutor {

    @Override
    protected void executeDate(IUwsFragmentInterface iUwsFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) throws JSONException, IllegalArgumentException, UwsNotImplementException {
        IUwsAccountService accountServiceFromMap = serviceManager.getAccountServiceFromMap(iUwsFragmentInterface.getProductId());
        if (null == accountServiceFromMap) {
            throw new UwsNotImplementException("IUwsAccountService not impl");
        }

        accountServiceFromMap.getUserEntity(iUwsFragmentInterface.getActivity()).observe(iUwsFragmentInterface.getActivity(), (userResponse) -> {
            if (!userResponse.success || userResponse.data == null) {
                invokeFail(iJsApiCallback);
            } else {
                // optString gives "" for a missing authToken, so an entity lacking the key is sent
                // to the normal login page.
                if (TextUtils.isEmpty(userResponse.data.optString("authToken"))) {
                    accountServiceFromMap.jump2LoginPage(iUwsFragmentInterface.getActivity());
                } else {
                    accountServiceFromMap.jump2ReSignPage(iUwsFragmentInterface.getActivity());
                }
                // Success is reported as soon as the page jump is requested; the outcome of the
                // login itself is not returned through this callback.
                invokeSuccess(iJsApiCallback);
            }
        });
    }
}
