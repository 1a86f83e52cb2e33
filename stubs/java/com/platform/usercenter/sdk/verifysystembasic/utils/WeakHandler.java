// Stand-in for the account verification SDK's (verifysystembasic) weak handler: a
// main-thread Handler that passes messages to a callback it holds weakly.
package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler {
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        final WeakReference<Handler.Callback> ref = new WeakReference<>(callback);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Handler.Callback target = ref.get();
                if (target != null) {
                    target.handleMessage(msg);
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
