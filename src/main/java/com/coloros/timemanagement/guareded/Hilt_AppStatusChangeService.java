/*
 * Base class for AppStatusChangeService that performs Hilt field injection when the IntentService
 * is created. onCreate calls injectIfNeeded before super.onCreate. injectIfNeeded casts the
 * generated component to AppStatusChangeServiceInjector and injects this service once. That
 * component comes from a ServiceComponentManager built lazily under double-checked locking.
 */
package com.coloros.timemanagement.guareded;

import android.app.IntentService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public abstract class Hilt_AppStatusChangeService extends IntentService implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * volatile is what makes the double-checked locking in componentManager publish a fully built
     * manager to other threads.
     */
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_AppStatusChangeService(String name) {
        super(name);
    }

    public final ServiceComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so if injectService throws, a later call does not
            // retry.
            injected = true;
            ((AppStatusChangeServiceInjector) generatedComponent()).injectService((AppStatusChangeService) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // android.app.Service
    @CallSuper
    public void onCreate() {
        injectIfNeeded();
        super.onCreate();
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
