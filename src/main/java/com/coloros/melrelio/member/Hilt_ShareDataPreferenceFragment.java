/*
 * Gives a BasePreferenceFragment Hilt field injection. On attach it creates a
 * FragmentComponentManager context wrapper once, then injects the ShareDataPreferenceFragment
 * subclass once through the component, cast to ShareDataPreferenceFragmentInjector. The component
 * manager is built lazily under a lock and shared by generatedComponent. getContext returns the
 * wrapper, and inflation wraps the inflater's own context. Having no declared constructor, it can
 * be extended from any package, though inject still requires the subclass to be a
 * ShareDataPreferenceFragment.
 */
package com.coloros.melrelio.member;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BasePreferenceFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ShareDataPreferenceFragment extends BasePreferenceFragment implements
    GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private boolean baseContextAvailable;

  private void initializeComponentContext() {
    // The null check makes this idempotent, so both onAttach overloads and getContext can call it.
    // The first call fixes both the wrapper and baseContextAvailable.
    if (this.componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.baseContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    if (this.componentManagerInstance == null) {
      synchronized (this.componentLock) {
        if (this.componentManagerInstance == null) {
          this.componentManagerInstance = createComponentManager();
        }
      }
    }
    return this.componentManagerInstance;
  }

  @Override
  public Context getContext() {
    // Returns null only when there is no base context and the FragmentGetContextFix flag did not
    // mark one available. Otherwise it returns the wrapper.
    if (super.getContext() == null && !this.baseContextAvailable) {
      return null;
    }
    initializeComponentContext();
    return this.componentContext;
  }

  protected void inject() {
    if (!this.injected) {
      this.injected = true;
      ((ShareDataPreferenceFragmentInjector) generatedComponent()).injectShareDataPreferenceFragment(
          (ShareDataPreferenceFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Each inflation clones the inflater with a fresh wrapper around it, so the views it creates
    // can reach the fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = this.componentContext;
    // Rejects a reattach to a different activity than the one the existing wrapper was built from.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
    initializeComponentContext();
    inject();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
