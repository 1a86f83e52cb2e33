/*
 * Gives ImagePickActivity its Hilt field injection. The constructor adds a context-available
 * listener whose only job is to call inject. inject casts the lazily built activity component to
 * ImagePickActivityInjector and injects the subclass, and the injected flag limits this to one
 * call. ViewModel creation goes through the same component via getDefaultViewModelProviderFactory.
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

public abstract class Hilt_ImagePickActivity extends BaseActivity implements GeneratedComponentManagerHolder {
	  /**
	   * Volatile so the first, unlocked read in componentManager never sees a half-built manager.
	   */
	  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ImagePickActivity() {
    // The listener is added during construction so injection runs as soon as a context is
    // available, before subclass code uses injected fields.
    registerOnContextAvailableListener();
  }

  /**
   * Return the component manager for this activity.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // Only the thread that finds the field still null while holding the lock creates the
      // manager; every other caller returns the existing one.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Repeat calls stop at this check, so the subclass is injected one time only.
    if (!injected) {
      injected = true;
      ((ImagePickActivityInjector) generatedComponent()).inject(
          (ImagePickActivity) UnsafeCasts.unsafeCast(this));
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
    // The superclass factory goes into Hilt's activity factory, tying ViewModel creation for this
    // activity to its component.
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }
	}
