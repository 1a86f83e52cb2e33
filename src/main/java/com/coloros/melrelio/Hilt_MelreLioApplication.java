/*
 * Application base class that builds its Dagger component through ApplicationComponentManager and
 * injects itself once in onCreate. The supplier passes this application into
 * ApplicationContextModule, so the component can hand out the application context.
 */
package com.coloros.melrelio;

import androidx.annotation.CallSuper;

import com.coloros.familyguard.MelreLioApplication;
import com.coloros.melrelio.common.base.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

public abstract class Hilt_MelreLioApplication extends BaseApplication implements GeneratedComponentManagerHolder {
  /**
   * The manager calls this supplier when the component is first requested, so DaggerAppComponent
   * is not built when this field is set.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
      @Override
      public Object get() {
        return DaggerAppComponent.builder()
            .applicationContextModule(new ApplicationContextModule(Hilt_MelreLioApplication.this))
            .build();
      }
    });

  /**
   * Set before injecting, so any repeated call to inject does nothing.
   */
  private boolean injected = false;

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MelreLioApplicationInjector) generatedComponent())
          .injectMelreLioApplication((MelreLioApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate() {
    // Injection runs before super.onCreate, so the injected fields are already set when
    // BaseApplication's onCreate code runs.
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
