/*
 * Gives ImgBrowserActivity its Hilt field injection. The constructor registers a listener that
 * calls inject when the activity gets its context. inject asks the lazily created activity
 * component, cast to ImgBrowserActivityInjector, to fill in the subclass, and the injected flag
 * makes that happen only once. getDefaultViewModelProviderFactory routes ViewModels through the
 * same component.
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

public abstract class Hilt_ImgBrowserActivity extends BaseActivity implements GeneratedComponentManagerHolder {
	  /**
	   * Volatile so the unlocked null check in componentManager can read the field safely after
	   * another thread has set it.
	   */
	  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ImgBrowserActivity() {
    // Registering in the constructor guarantees the listener exists before the context-available
    // callback can be delivered.
    registerOnContextAvailableListener();
  }

  /**
   * Return the component manager for this activity.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // Double-checked locking: the outer check avoids locking once the manager exists, and the
      // inner one stops duplicate creation under a race.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // A second call finds the flag set and does nothing, so fields are injected only once.
    if (!injected) {
      injected = true;
      ((ImgBrowserActivityInjector) generatedComponent()).inject(
          (ImgBrowserActivity) UnsafeCasts.unsafeCast(this));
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
    // The superclass factory is passed to Hilt's activity factory so that ViewModels for this
    // activity come from its component.
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }
	}
