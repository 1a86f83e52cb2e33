/*
 * Wires DisabledTimeService into Hilt. A ServiceComponentManager is made once, on first demand,
 * and onCreate casts the component it yields to DisabledTimeServiceInjector to assign
 * disableTimePresenter.
 */
package com.coloros.melrelio.module.instruction.send;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.os.Build;

import androidx.annotation.CallSuper;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
abstract class DisabledTimeServiceBase extends IntentService implements GeneratedComponentManagerHolder {

  private final Object componentLock = new Object();

  private volatile ServiceComponentManager componentManager;

  private boolean injected = false;

  DisabledTimeServiceBase(String name) {
    super(name);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ServiceComponentManager componentManager() {
    // An unlocked fast path handles the common case; the repeat check under the lock stops a
    // racing thread from making a second manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Protected so a subclass can supply another manager; componentManager calls it at most once per
   * instance.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((DisabledTimeServiceInjector) generatedComponent()).injectDisabledTimeService((DisabledTimeService) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate() {
    // Runs before super.onCreate, so the presenter exists before the worker thread handles
    // intents.
    injectIfNecessary();
    super.onCreate();
  }
}
