/*
 * Base of DelayDorreTraService that connects it to its generated component. componentManager hands
 * out one ServiceComponentManager, generatedComponent forwards to it, and injectIfNecessary casts
 * that component to DelayDorreTraServiceInjector and passes this, cast to the subclass.
 */
package com.coloros.melrelio.module.instruction.send;

import android.app.IntentService;

import androidx.annotation.CallSuper;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;

/**
 * Base for DelayDorreTraService. It builds the service component lazily and injects members on
 * the first onCreate.
 */
public abstract class Hilt_DelayDorreTraService extends IntentService implements GeneratedComponentManagerHolder {

  private final Object componentLock = new Object();

  private volatile ServiceComponentManager componentManager;

  private boolean injected = false;

  Hilt_DelayDorreTraService(String name) {
    super(name);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ServiceComponentManager componentManager() {
    // Double-checked under componentLock; the volatile field lets threads that skip the lock still
    // see a fully built manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void injectIfNecessary() {
    if (!injected) {
      // Marked before the call, so the component injects this instance at most once.
      injected = true;
      ((DelayDorreTraServiceInjector) generatedComponent()).injectDelayDorreTraService((DelayDorreTraService) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate() {
    // Fields must be set before IntentService.onCreate, which starts the thread that will call
    // onHandleIntent.
    injectIfNecessary();
    super.onCreate();
  }
}
