/*
 * Adds Hilt field injection to a BaseActivity. A listener registered in the constructor calls
 * inject once a context is available. inject takes the component from the lazily built
 * ActivityComponentManager, casts it to ShareDataActivityInjector and fills the ShareDataActivity
 * subclass. Default ViewModels are routed through Hilt's activity factory.
 */
package com.coloros.melrelio.member;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ShareDataActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManagerInstance;

  private final Object componentLock = new Object();

  private boolean injected = false;

  Hilt_ShareDataActivity() {
    // Registering in the constructor puts the listener in place before the activity's context can
    // become available, so the injection call is not missed.
    registerContextListener();
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked locking under componentLock yields at most one manager per activity instance.
    if (this.componentManagerInstance == null) {
      synchronized (this.componentLock) {
        if (this.componentManagerInstance == null) {
          this.componentManagerInstance = createComponentManager();
        }
      }
    }
    return this.componentManagerInstance;
  }

  protected void inject() {
    // Keeps a repeated context-available callback from injecting a second time.
    if (!this.injected) {
      this.injected = true;
      ((ShareDataActivityInjector) generatedComponent()).injectShareDataActivity(
          (ShareDataActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
