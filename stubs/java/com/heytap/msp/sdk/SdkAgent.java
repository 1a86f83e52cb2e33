// Stand-in for the account SDK's (msp) base agent: set-up reports its result to the callback on
// the main thread.
package com.heytap.msp.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.callback.Callback;

public final class SdkAgent {
    private static Context appContext;

    private SdkAgent() {
    }

    public static void init(Context context, Callback<Response> callback) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (callback != null) {
            Response response = new Response();
            response.setCode(0);
            response.setMessage("sdk init success");
            new Handler(Looper.getMainLooper()).post(() -> callback.callback(response));
        }
    }

    public static Context getContext() {
        return appContext;
    }
}
