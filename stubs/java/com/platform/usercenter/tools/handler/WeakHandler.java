// Stand-in for the account platform library (com.platform.usercenter.tools): a Handler that holds its target weakly and passes each
// message on with the target while it lives.
package com.platform.usercenter.tools.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> target;

    public WeakHandler(Looper looper, T target) {
        super(looper);
        this.target = new WeakReference<>(target);
    }

    @Override
    public final void handleMessage(Message msg) {
        T t = target.get();
        if (t != null) {
            handleMessage(msg, t);
        }
    }

    public abstract void handleMessage(Message msg, T target);
}
