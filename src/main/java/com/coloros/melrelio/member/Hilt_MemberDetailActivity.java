/*
 * Gives its MemberDetailActivity subclass Hilt injection and a Hilt-aware default view model
 * factory. The constructor registers a context-available listener that calls inject. inject
 * fetches the activity component from a lazily created manager and casts it to the generated
 * injector interface.
 */
package com.coloros.melrelio.member;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_MemberDetailActivity extends BaseActivity implements
        GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  Hilt_MemberDetailActivity() {
    _initHiltInternal();
  }

  /**
   * The manager is created once. The unlocked check is the fast path after creation, and the
   * locked recheck stops a thread that waited on componentLock from replacing the manager.
   */
  public final ActivityComponentManager componentManager() {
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
   * Setting the flag before injecting keeps any later call from injecting again.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MemberDetailActivityInjector) generatedComponent())
              .injectMemberDetailActivity((MemberDetailActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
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

  /**
   * Wraps the inherited factory so Hilt can supply view models requested from this activity, with
   * the inherited factory as the fallback.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
