/*
 * Handles the page's managePermission call, which either checks or requests Android permissions
 * through the product's basic Android service. The request JSON must carry a type and a non-empty
 * permissions array, which is copied into a String array. Type isGranted replies at once with
 * hasPermission, while requestPermission observes the service's asynchronous result and forwards
 * it. Any other type throws UwsParamException.
 */
package com.platform.usercenter.uws.executor.android_basic;

import android.text.TextUtils;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.uws.core.IUwsFragmentInterface;
import com.platform.usercenter.uws.core.UwsBaseExecutor;
import com.platform.usercenter.uws.core.UwsCommonResponse;
import com.platform.usercenter.uws.core.exception.UwsNotImplementException;
import com.platform.usercenter.uws.core.exception.UwsParamException;
import com.platform.usercenter.uws.data.UwsConstant;
import com.platform.usercenter.uws.data.annotation.UwsSecurityExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 权限获取
 */
@JsApi(product = "vip", method = "managePermission")
@Keep
@UwsSecurityExecutor(score = 1)
public class ManagePermissionExecutor extends UwsBaseExecutor {

    @Override
    protected void executeDate(IUwsFragmentInterface iUwsFragmentInterface, JsApiObject jsApiObject,
                               IJsApiCallback iJsApiCallback) throws JSONException, UwsNotImplementException, UwsParamException {
        JSONObject json = jsApiObject.asObject();
        // getString and getJSONArray throw JSONException when the key is absent, so the check
        // below only catches a type that is present but empty, or an empty array; both become
        // UwsParamException.
        String type = json.getString(UwsConstant.TYPE);
        JSONArray jsonArray = json.getJSONArray("permissions");
        if (TextUtils.isEmpty(type) || jsonArray == null || jsonArray.length() == 0) {
            throw new UwsParamException("param error");
        }
        // The array is copied in order into a plain String array, the form that both service calls
        // take.
        String[] permissions = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            String name = jsonArray.getString(i);
            permissions[i] = name;
        }
        JSONObject resultObj = new JSONObject();
        // Type matching is exact and case-sensitive: only "isGranted" and "requestPermission" are
        // handled.
        if (type.equals("isGranted")) {
            //之前是否获取过该权限
            resultObj.put("hasPermission", serviceManager.getAndroidBasicServiceFromMap(iUwsFragmentInterface
                    .getProductId()).isPermissionGranted(iUwsFragmentInterface.getActivity(), permissions));
            invokeSuccess(iJsApiCallback, resultObj);
        } else if (type.equals("requestPermission")) {
            //申请权限，有弹框
            serviceManager.getAndroidBasicServiceFromMap(iUwsFragmentInterface.getProductId()).requestPermission(iUwsFragmentInterface, permissions, json)
                    .observe(iUwsFragmentInterface.getActivity(), resultObj1 -> {
                        if (resultObj1.success) {
                            invokeSuccess(iJsApiCallback, resultObj1.data);
                        } else {
                            // The failure code comes from the data's code field, or 5000
                            // otherwise; for example, data {"code":1001} yields 1001, while null
                            // data or data without code yields 5000.
                            int resultCode = resultObj1.data == null ? 5000 : resultObj1.data.optInt("code", 5000);
                            invokeFail(iJsApiCallback, resultCode, resultObj1.msg);
                        }
                    });
        } else {
            throw new UwsParamException("type is not implemented");
        }
    }
}
