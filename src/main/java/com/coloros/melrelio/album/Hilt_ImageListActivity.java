/*
 * Gives ImageListActivity its Hilt field injection. A listener registered in the constructor calls
 * inject once the activity has a context. inject fetches the lazily created activity component and
 * has it fill the subclass fields, and the injected flag keeps that to a single call.
 * getDefaultViewModelProviderFactory routes ViewModel creation through the same component.
 */
package com.coloros.melrelio.album;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ImageListActivity extends BaseActivity implements GeneratedComponentManagerHolder {
	  /**
	   * Volatile so a thread that skips the lock in componentManager still sees a completely
	   * constructed manager.
	   */
	  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ImageListActivity() {
    // Done in the constructor so the listener is in place before the activity receives its
    // context.
    registerOnContextAvailableListener();
  }

  /**
   * Return the component manager for this activity.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // Double-checked locking: callers after the first skip the lock, and the inner check
      // prevents two racing threads from each creating a manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Setting the flag before injecting makes every later call return at once, so injection
    // happens a single time.
    if (!injected) {
      injected = true;
      ((ImageListActivityInjector) generatedComponent()).inject(
          (ImageListActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  private void registerOnContextAvailableListener() {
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
    // The superclass factory is handed to Hilt's activity factory, so ViewModels created here go
    // through this activity's component.
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }
	}
