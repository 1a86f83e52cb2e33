/*
 * Base class for AppStatusReceiver that injects its fields on the first onReceive, because that is
 * where the Context needed to reach the component arrives. injectIfNeeded uses double-checked
 * locking on the volatile injected flag. The flag is set only after injectReceiver returns, so a
 * failed injection is attempted again on the next broadcast.
 */
package com.coloros.timemanagement.guareded;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

public abstract class Hilt_AppStatusReceiver extends BroadcastReceiver {
    private volatile boolean injected = false;
    private final Object componentManagerLock = new Object();
    private final boolean injectionDisabled = false;

    protected void injectIfNeeded(Context context) {
        if (!injected) {
            synchronized (componentManagerLock) {
                if (!injected) {
                    ((AppStatusReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectReceiver((AppStatusReceiver) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
                    injected = true;
                }
            }
        }
    }

    @Override // android.content.BroadcastReceiver
    @CallSuper
    public void onReceive(Context context, Intent intent) {
        injectIfNeeded(context);
    }
}
