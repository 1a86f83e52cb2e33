/*
 * Answers the page's getToken call by reading the current user entity from the product's account
 * service and returning selected account fields as JSON. executeDate looks up the service and
 * observes the user entity against the activity lifecycle. On a successful, non-null response it
 * hands the data to transfer on a background thread and then calls back. transfer sorts the fields
 * into three groups tagged with scores, and UwsScoreMap picks which groups go back according to
 * getScore(3). A missing service throws UwsNotImplementException, and a failed or empty response
 * reports plain failure.
 */
package com.platform.usercenter.uws.executor.account;

import android.util.ArrayMap;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.tools.thread.BackgroundExecutor;
import com.platform.usercenter.uws.core.IUwsFragmentInterface;
import com.platform.usercenter.uws.core.UwsBaseExecutor;
import com.platform.usercenter.uws.core.UwsCommonResponse;
import com.platform.usercenter.uws.core.exception.UwsHandleException;
import com.platform.usercenter.uws.core.exception.UwsNotImplementException;
import com.platform.usercenter.uws.data.UwsConstant;
import com.platform.usercenter.uws.data.annotation.UwsSecurityExecutor;
import com.platform.usercenter.uws.data.custom.UwsScoreMap;
import com.platform.usercenter.uws.service.interfaces.IUwsAccountService;
import com.platform.usercenter.uws.util.UwsJsonUtil;
import com.platform.usercenter.uws.util.UwsSha256Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 获取用户的token、用户信息
 */
@JsApi(product = "vip", method = "getToken")
@UwsSecurityExecutor(permissionType = 3, score = 20)
@Keep
public class GetTokenExecutor extends UwsBaseExecutor {

    @Override
    protected void executeDate(IUwsFragmentInterface iUwsFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) throws JSONException, UwsNotImplementException, UwsHandleException {
        // Lookup is keyed by the fragment's product id, so each hosting product may register its
        // own account service or none at all.
        IUwsAccountService accountServiceFromMap = serviceManager.getAccountServiceFromMap(iUwsFragmentInterface.getProductId());
        if (null == accountServiceFromMap) {
            throw new UwsNotImplementException("IUwsAccountService not impl");
        }

        accountServiceFromMap.getUserEntity(iUwsFragmentInterface.getActivity()).observe(iUwsFragmentInterface.getActivity(), (userResponse) -> {
            // A successful response with null data is treated like a failure, so the page never
            // receives an empty token object.
            if (!userResponse.success || userResponse.data == null) {
                invokeFail(iJsApiCallback);
            } else {
                // The SHA-256 hashing in transfer runs on a work thread rather than in the
                // observer callback, so invokeSuccess is reached from that work thread.
                BackgroundExecutor.runOnWorkThread(() -> {
                    invokeSuccess(iJsApiCallback, transfer(userResponse.data));
                });
            }
        });
    }


    /**
     * Splits the fields into three groups so that the score policy can release raw credentials,
     * plain account fields and hashes separately.
     */
    protected JSONObject transfer(JSONObject cardToken) {
        // 安全：token、ssoid
        Map<String, String> first = new ArrayMap<>();
        // optString yields "" for absent keys, so every output key is always present, possibly
        // with an empty value.
        String token = cardToken.optString("secondaryToken");
        String ssoid = cardToken.optString("ssoid");
        first.put("token", token);
        first.put("ssoid", ssoid);

        // 必须：accountName、country
        Map<String, String> second = new ArrayMap<>();
        String accountName = cardToken.optString("accountName");
        String country = cardToken.optString("country");
        second.put("accountName", accountName);
        second.put("country", country);

        // token、ssoid -> sha
        Map<String, String> third = new ArrayMap<>();
        String tokenSha = UwsSha256Util.getSHA256(token);
        String ssoidSha = UwsSha256Util.getSHA256(ssoid);
        // Hashed copies use the original key plus UwsConstant.SHA256_KEY_SUFFIX, so raw and hashed
        // fields can sit in one JSON object without clashing.
        third.put("token" + UwsConstant.SHA256_KEY_SUFFIX, tokenSha);
        third.put("ssoid" + UwsConstant.SHA256_KEY_SUFFIX, ssoidSha);

        // Each group is stored under a score: raw token and ssoid under 60, account name and
        // country under 50, and the two hashes under 20.
        UwsScoreMap<String, String> map = new UwsScoreMap<>();
        map.put(60, first);
        map.put(50, second);
        map.put(20, third);

        // Which of the three groups are returned depends on getMapByScore with the value from
        // getScore(3); the selected map is then converted by UwsJsonUtil into the reply object.
        return UwsJsonUtil.parseMap2JsonObject(map.getMapByScore(getScore(3)));
    }
}
