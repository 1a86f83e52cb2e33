/*
 * Listens for account logout broadcasts and reports a successful logout, once, to the callback
 * registered with setCallback.
 */
package com.heytap.msp.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.callback.InternalCallback;
import com.heytap.msp.sdk.base.common.log.MspLog;

public class AccountReceiver extends BroadcastReceiver {
    private static final String TAG = "AccountReceiver";

    private InternalCallback callback;

    public <T extends Response> void setCallback(InternalCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Two actions are accepted, the constant a.a and the usercenter logout action string; any
        // other action is ignored.
        if (a.a.equals(action) || "com.heytap.usercenter.account_logout".equals(action)) {
            MspLog.d(TAG, "account logout success");
            if (callback != null) {
                // The response carries code 0, a success message and the string "true" as its
                // data.
                Response response = new Response();
                response.setCode(0);
                response.setMessage(
                        "account logout success");
                response.setData(String.valueOf(
                        true));
                callback.callback(response);
                // Cleared after use, so one registration yields at most one callback even if
                // several logout broadcasts arrive.
                callback = null;
            }
        }

    }
}
