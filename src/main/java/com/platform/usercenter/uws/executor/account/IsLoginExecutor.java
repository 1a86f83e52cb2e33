/*
 * Answers the page's isLogin call by observing the user entity from the product's account service
 * and replying whether a secondary token is present. A missing service throws
 * UwsNotImplementException, and an unsuccessful response reports failure. Unlike GetTokenExecutor
 * and ShowLoginExecutor, a successful response with null data is not a failure here but a reply of
 * not logged in.
 */
package com.platform.usercenter.uws.executor.account;

import android.text.TextUtils;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.uws.core.IUwsFragmentInterface;
import com.platform.usercenter.uws.core.UwsBaseExecutor;
import com.platform.usercenter.uws.core.UwsCommonResponse;
import com.platform.usercenter.uws.core.exception.UwsNotImplementException;
import com.platform.usercenter.uws.data.annotation.UwsSecurityExecutor;
import com.platform.usercenter.uws.service.interfaces.IUwsAccountService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 账号是否登录
 */
@JsApi(product = "vip", method = "isLogin")
@UwsSecurityExecutor(permissionType = 3, score = 40)
@Keep
public class IsLoginExecutor extends UwsBaseExecutor {

	@Override
	protected void executeDate(IUwsFragmentInterface iUwsFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) throws JSONException, IllegalArgumentException, UwsNotImplementException {
        IUwsAccountService accountServiceFromMap = serviceManager.getAccountServiceFromMap(iUwsFragmentInterface.getProductId());
        if (null == accountServiceFromMap) {
            throw new UwsNotImplementException("IUwsAccountService not impl");
        }

        accountServiceFromMap.getUserEntity(iUwsFragmentInterface.getActivity()).observe(iUwsFragmentInterface.getActivity(), (userResponse) -> {
            if (!userResponse.success) {
                invokeFail(iJsApiCallback);
            } else {
                getUserEntity(userResponse, iJsApiCallback);
            }
        });
	}

	/**
	 * Reports whether the user entity carries a secondary token.
	 */
	private void getUserEntity(UwsCommonResponse<JSONObject> userResponse, IJsApiCallback iJsApiCallback) {
		try {
			// Login is judged only by a non-empty secondaryToken, and optString returns "" for a
			// missing key, so an entity without the field counts as logged out.
			boolean isLogin = userResponse.data != null && !TextUtils.isEmpty(userResponse.data.optString("secondaryToken"));
			JSONObject resultObj = new JSONObject();
			// The flag is sent as the string "true" or "false", not as a JSON boolean, so the page
			// has to compare strings.
			resultObj.put("isLogin",  isLogin ? "true" : "false");
			invokeSuccess(iJsApiCallback, resultObj);
		} catch (JSONException e) {
			UCLogUtil.e(e);
			// A JSON build error is logged and then reported with code 5000 and the exception
			// message.
			invokeFail(iJsApiCallback, 5000, e.getMessage());
		}
	}
}
