/*
 * Gives AlbumListActivity its Hilt field injection. The constructor registers a context-available
 * listener, and when the activity gets its context the listener calls inject. inject asks the
 * lazily built activity component to fill in the subclass, and the injected flag makes it do so
 * only once. getDefaultViewModelProviderFactory sends ViewModel creation through the same
 * component.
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

public abstract class Hilt_AlbumListActivity extends BaseActivity implements GeneratedComponentManagerHolder {
	  /**
	   * Volatile so the unlocked null check in componentManager only ever sees a fully built
	   * manager.
	   */
	  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_AlbumListActivity() {
    // Registering here, in the constructor, makes injection run when the context becomes
    // available, before subclass code can read injected fields.
    registerOnContextAvailableListener();
  }

  /**
   * Return the component manager for this activity.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // Only the first caller to get the lock creates the manager; the inner check stops a second
      // thread that waited on the lock from creating another.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag turns later calls into no-ops, so the component injects this activity once.
    if (!injected) {
      injected = true;
      ((AlbumListActivityInjector) generatedComponent()).inject(
          (AlbumListActivity) UnsafeCasts.unsafeCast(this));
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
    // Wraps the superclass factory in Hilt's activity factory, so ViewModels for this activity are
    // created through its component.
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }
	}
