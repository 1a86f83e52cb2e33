/*
 * Supplies AppSettingService's dependency injection. It creates a ServiceComponentManager on first
 * use, and onCreate asks the generated component, cast to AppSettingServiceInjector, to fill the
 * subclass's fields before the IntentService setup runs.
 */
package com.coloros.melrelio.module.instruction.send;

import android.app.IntentService;

import androidx.annotation.CallSuper;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;

abstract class AppSettingServiceBase extends IntentService implements GeneratedComponentManagerHolder {

  private final Object componentLock = new Object();

  private volatile ServiceComponentManager componentManager;

  private boolean injected = false;

  AppSettingServiceBase(String name) {
    super(name);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ServiceComponentManager componentManager() {
    // Double-checked locking on the volatile field makes every caller get the same manager, even
    // when it is first requested from several threads at once.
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
      // The flag is set before the injector call, so later calls never inject a second time.
      injected = true;
      ((AppSettingServiceInjector) generatedComponent()).injectAppSettingService((AppSettingService) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate() {
    injectIfNecessary();
    super.onCreate();
  }
}
