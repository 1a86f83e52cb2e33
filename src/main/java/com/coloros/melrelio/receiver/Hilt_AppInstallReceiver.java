package com.coloros.melrelio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AppInstallReceiver extends BroadcastReceiver {

    private volatile boolean injected = false;
    private final Object lock = new Object();
    private final boolean defaultFlag;

    public Hilt_AppInstallReceiver() {
        defaultFlag = false;
    }

    protected void inject(Context context) {
        if (!this.injected) {
            synchronized (this.lock) {
                if (!this.injected) {
                    ((AppInstallReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
                            .inject((AppInstallReceiver) UnsafeCasts.unsafeCast(this));
                    // The flag is set only after injection succeeds, so a failed injection is
                    // retried on the next broadcast.
                    this.injected = true;
                }
            }
        }
    }

    @Override
    @CallSuper
    public void onReceive(Context context, Intent intent) {
        inject(context);
    }

}
