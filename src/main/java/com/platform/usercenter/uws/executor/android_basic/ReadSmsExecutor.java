/*
 * Handles the page's onStartSmsCode call by waiting for an incoming SMS verification code and
 * returning it. A listener is registered with DeviceStatusManager under a request code taken from
 * the fragment interface, along with the expected code length from the request, which defaults to
 * 6. Each callback delivers either the code or a failure and then unregisters the listener. A
 * lifecycle observer on the activity destroys the receiver when the activity is destroyed.
 */
package com.platform.usercenter.uws.executor.android_basic;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.BaseApp;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.uws.core.IUwsFragmentInterface;
import com.platform.usercenter.uws.core.UwsBaseExecutor;
import com.platform.usercenter.uws.core.exception.UwsHandleException;
import com.platform.usercenter.uws.core.exception.UwsNotGrantException;
import com.platform.usercenter.uws.core.exception.UwsNotImplementException;
import com.platform.usercenter.uws.core.exception.UwsParamException;
import com.platform.usercenter.uws.data.annotation.UwsSecurityExecutor;
import com.platform.usercenter.uws.util.DeviceStatusManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 获取短信验证码
 */
@JsApi(product = "vip", method = "onStartSmsCode")
@Keep
@UwsSecurityExecutor(permissionType = 4, score = 80)
public final class ReadSmsExecutor extends UwsBaseExecutor {

    @Override
    protected void executeDate(IUwsFragmentInterface iUwsFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) throws JSONException, IllegalArgumentException, UwsHandleException, UwsParamException, UwsNotImplementException, UwsNotGrantException {
        // Without a fragment interface there is no request code or activity, so the call fails
        // immediately.
        if (iUwsFragmentInterface == null) {
            invokeFail(iJsApiCallback);
            return;
        }

        int codeLength = jsApiObject.getInt("codeLength", 6);
        // The fragment's hashCode serves as the request code, so repeat calls from the same
        // fragment interface use the same code.
        int reqCode = iUwsFragmentInterface.hashCode();
        // Clearing any earlier registration under this code first means that a repeated call
        // replaces the pending listener rather than adding a second one.
        DeviceStatusManager.get(BaseApp.mContext).unRegisterSms(reqCode);
        DeviceStatusManager.get(BaseApp.mContext).registerSms(reqCode, codeLength, (reqCode1, smsCode) -> {
            // A result counts only when the code is non-empty and the callback's request code
            // matches this one; anything else is reported as failure.
            if (!TextUtils.isEmpty(smsCode) && reqCode == reqCode1) {
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("smsCode", smsCode);
                    invokeSuccess(iJsApiCallback, resultObj);
                } catch (JSONException e) {
                    UCLogUtil.e(ReadSmsExecutor.class.getSimpleName(), e);
                    invokeFail(iJsApiCallback);
                } finally {
                    // Unregistering in finally removes the listener whether or not the reply JSON
                    // could be built.
                    DeviceStatusManager.get(BaseApp.mContext).unRegisterSms(reqCode);
                }
            } else {
                invokeFail(iJsApiCallback);
                // The failure path also unregisters, so a mismatched or empty result ends this
                // request just as a success does.
                DeviceStatusManager.get(BaseApp.mContext).unRegisterSms(reqCode);
            }
        });

        //Activity销毁时关闭广播，避免内存泄漏
        iUwsFragmentInterface.getActivity().getLifecycle().addObserver(new DefaultLifecycleObserver() {

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                // This calls destroyReceiver on the shared manager rather than unRegisterSms for
                // this request code, and an observer is added on every call, so repeated calls in
                // one activity each trigger it on destroy.
                DeviceStatusManager.get(BaseApp.mContext).destroyReceiver();
            }

        });
    }
}
