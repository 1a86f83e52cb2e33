/*
 * Serves as the base for JS API executors that web pages call. execute records the service manager
 * and the WebView's current URL. It then checks the URL's permission score against the minimum in
 * the subclass's UwsSecurityExecutor annotation. If the check passes, the call goes to executeDate
 * for UWS fragments or to executeOriginalDate otherwise. Each exception type thrown along that
 * path maps to a numeric error code sent back through the callback, and the invoke helpers wrap
 * UwsExecutorResponse so every subclass reports results in the same shape.
 */
package com.platform.usercenter.uws.core;

import android.webkit.WebView;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.IJsApiExecutor;
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.uws.core.exception.UwsHandleException;
import com.platform.usercenter.uws.core.exception.UwsNotGrantException;
import com.platform.usercenter.uws.core.exception.UwsNotImplementException;
import com.platform.usercenter.uws.core.exception.UwsParamException;
import com.platform.usercenter.uws.data.UwsConstant;
import com.platform.usercenter.uws.data.annotation.UwsSecurityExecutor;
import com.platform.usercenter.uws.manager.UwsManager;
import com.platform.usercenter.uws.manager.UwsServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public abstract class UwsBaseExecutor implements IJsApiExecutor {

    protected UwsServiceManager serviceManager = null;
    /**
     * Refreshed at the start of every execute call; checkScorePass and getScore both score against
     * this URL.
     */
    protected String currUrl = "";

    /**
     * Requires the concrete executor class to carry UwsSecurityExecutor, since both the minimum
     * score and the permission type are read from it.
     */
    public void checkScorePass() throws UwsNotGrantException {
        UwsSecurityExecutor executorAnnotation = this.getClass().getAnnotation(UwsSecurityExecutor.class);
        int minScore = executorAnnotation.score();
        int urlScore = UwsManager.getInstance().getScoreManager().getPermissionScore(currUrl, executorAnnotation.permissionType());
        // Strictly less fails: for example, a URL score of 59 against a minimum of 60 throws,
        // while 60 passes.
        if (urlScore < minScore) {
            UCLogUtil.d(UwsConstant.TAG, "urlScore=" + urlScore + ", minScore=" + minScore);
            throw new UwsNotGrantException("the domain's security score is not enough, please apply for permission");
        }
    }

    /**
     * 通过异常的方式进行校验几个重要的情况
     *
     * @param jsApiFragmentInterface jsApiFragment
     * @param jsApiObject            jsApiObject
     * @param iJsApiCallback         iJsApiCallback
     */
    @Override
    public void execute(IJsApiFragmentInterface jsApiFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        serviceManager = UwsServiceManager.getInstance();
        currUrl = jsApiFragmentInterface.getWebView(WebView.class).getUrl();
        try {
            // Runs before any dispatch, so a page whose domain scores too low never reaches
            // subclass code and gets code 4001 instead.
            checkScorePass();
            // Fragments that implement the UWS interface get the full executeDate path; plain
            // fragments fall back to executeOriginalDate, which does nothing unless overridden.
            if (jsApiFragmentInterface instanceof IUwsFragmentInterface) {
                executeDate((IUwsFragmentInterface) jsApiFragmentInterface, jsApiObject, iJsApiCallback);
            } else {
                executeOriginalDate(jsApiFragmentInterface, jsApiObject, iJsApiCallback);
            }
        } catch (UwsNotGrantException e) {
            // Error codes: 4001 for not granted, 4005 for bad parameters, 5000 for a handling
            // failure and 5001 for not implemented.
            invokeFail(iJsApiCallback, 4001, e.getMessage());

        } catch (UwsParamException e) {
            invokeFail(iJsApiCallback, 4005, e.getMessage());

        } catch (UwsHandleException e) {
            invokeFail(iJsApiCallback, 5000, e.getMessage());

        } catch (UwsNotImplementException e) {
            invokeFail(iJsApiCallback, 5001, e.getMessage());

        } catch (Throwable throwable) {
            // Catches everything else, including JSONException and IllegalArgumentException from
            // executeDate, and reports it as 5999 with the throwable's message, which may be null.
            invokeFail(iJsApiCallback, 5999, throwable.getMessage());
        }

    }

    protected abstract void executeDate(IUwsFragmentInterface webFragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback)
            throws JSONException, IllegalArgumentException, UwsHandleException, UwsParamException, UwsNotImplementException, UwsNotGrantException;

    /**
     * Default is empty, so for a non-UWS fragment the callback is never invoked unless a subclass
     * overrides this method.
     */
    protected void executeOriginalDate(IJsApiFragmentInterface fragmentInterface, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback)
            throws IllegalArgumentException {

    }

    /**
     * Lets a subclass check a different permission type against the same current URL that was used
     * for the annotation check.
     */
    protected int getScore(int permissionType) {
        return UwsManager.getInstance().getScoreManager().getPermissionScore(currUrl, permissionType);
    }

    /**
     * Sends code 5999 with the fixed message "fail"; unlike the three-argument form, it writes no
     * log line.
     */
    public void invokeFail(IJsApiCallback callback) {
        UwsExecutorResponse.invokeComm(callback, 5999, "fail", null);
    }

    public void invokeFail(IJsApiCallback callback, String msg) {
        invokeFail(callback, 5999, msg);
    }

    public void invokeSuccess(IJsApiCallback callback) {
        invokeSuccess(callback, null);
    }

    public void invokeSuccess(IJsApiCallback callback, JSONObject data) {
        UwsExecutorResponse.invokeSuccess(callback, data);
    }

    /**
     * All failure overloads except the no-message one end here, so each such failure is also
     * written to the debug log with its code and message.
     */
    public void invokeFail(IJsApiCallback callback, int errorCode, String errorMsg) {
        UwsExecutorResponse.invokeComm(callback, errorCode, errorMsg, null);
        UCLogUtil.d(UwsConstant.TAG, "UwsBaseExecutor invokeFail code = '" + errorCode + "', msg= '" + errorMsg + "'");
    }

    public void invokeComm(IJsApiCallback callback, int code, String msg, JSONObject info) {
        UwsExecutorResponse.invokeComm(callback, code, msg, info);
    }


}
