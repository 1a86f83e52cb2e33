package com.coloros.melrelio;

import androidx.annotation.CallSuper;

import com.coloros.melrelio.common.base.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import internals.ActivityCasts;
import internals.ComponentManagerHolder;

import modules.ApplicationContextModule;

public abstract class Hilt_MelreLioApplication extends BaseApplication implements ComponentManagerHolder {
  /**
   * The supplier builds the application component with this application as its context module.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
      @Override
      public Object get() {
        return DaggerAppComponent.builder()
            .applicationContextModule(new ApplicationContextModule(Hilt_MelreLioApplication.this))
            .build();
      }
    });

  private boolean injected = false;

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  protected void inject() {
    // Flag makes repeated inject() calls a no-op.
    if (!injected) {
      injected = true;
      ((MelreLioApplicationInjector) generatedComponent())
          .injectMelreLioApplication((MelreLioApplication) ActivityCasts.cast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate() {
    // Injects before super.onCreate() so calendarManager and memberDetailInstructionManager are
    // set before BaseApplication.onCreate runs.
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
