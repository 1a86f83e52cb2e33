// Stand-in for the account platform's (oms) web page command handlers that the host registers: getToken
// answers with the signed-in account of the account SDK stand-in (AccountSdk), or fails while signed out;
// statisticsDCS hands the page's event to the statistics SDK stand-in.
package com.platform.oms.webplus;

import android.os.Handler;
import android.webkit.WebView;

import com.coloros.statistics.dcs.NearMeStatistics;
import com.heytap.msp.account.bean.AccountEntity;
import com.heytap.msp.sdk.AccountSdk;
import com.platform.usercenter.common.lib.jsbridge.JsCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonRegisterManager {
    private static final CommonRegisterManager INSTANCE = new CommonRegisterManager();

    private CommonRegisterManager() {
    }

    public static CommonRegisterManager getInstance() {
        return INSTANCE;
    }

    public void getToken(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        AccountEntity account = AccountSdk.getAccountEntity();
        if (account == null) {
            JsCallback.a(callback, false, null, "not login");
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("token", account.getAuthToken());
            result.put("ssoid", account.getSsoid());
            result.put("accountName", account.getAccountName());
        } catch (JSONException e) {
            JsCallback.a(callback, false, null, e.getMessage());
            return;
        }
        JsCallback.a(callback, true, result, null);
    }

    /** The page names the event as {"logTag", "eventId", "logMap": {...}}. */
    public void statisticsDCS(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        if (dataJson == null) {
            JsCallback.a(callback, false, null, "no data");
            return;
        }
        Map<String, String> values = new HashMap<>();
        JSONObject logMap = dataJson.optJSONObject("logMap");
        if (logMap != null) {
            for (Iterator<String> keys = logMap.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, logMap.optString(key));
            }
        }
        NearMeStatistics.onCommon(webView.getContext(), dataJson.optString("logTag"), dataJson.optString("eventId"), values);
        JsCallback.a(callback, true, null, null);
    }
}
