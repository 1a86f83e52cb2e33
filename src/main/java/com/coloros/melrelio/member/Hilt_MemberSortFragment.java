/*
 * Adds Hilt field injection to a fragment. On attach it wraps the fragment's context with
 * FragmentComponentManager, then injects the MemberSortFragment subclass once through the
 * component, cast to MemberSortFragmentInjector. The component manager is built lazily and shared
 * by generatedComponent. getContext and the layout inflater both hand out the wrapped context, so
 * lookups and inflated views can reach the component. Default ViewModels come from Hilt's fragment
 * factory. Every subclass must be a MemberSortFragment, because inject casts this to that type.
 */
package com.coloros.melrelio.member;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MemberSortFragment extends Fragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManagerInstance;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private boolean baseContextAvailable;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  Hilt_MemberSortFragment() {}

  private void initializeComponentContext() {
    if (this.componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Set once, together with the wrapper. getContext reads it to decide whether to keep
      // returning the wrapper after the base context is gone.
      this.baseContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked locking. The volatile read lets later calls skip the lock, and the second
    // check inside the lock stops two threads that both saw null from creating two managers.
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
    // With no base context and the flag unset, this returns null rather than a wrapper that
    // outlived the attach.
    if (super.getContext() == null && !this.baseContextAvailable) {
      return null;
    }
    initializeComponentContext();
    return this.componentContext;
  }

  protected void inject() {
    if (!this.injected) {
      // The flag is set before the injector call, so a second attach callback or a re-entrant call
      // returns at once instead of injecting twice.
      this.injected = true;
      ((MemberSortFragmentInjector) generatedComponent()).injectMemberSortFragment(
          (MemberSortFragment) UnsafeCasts.unsafeCast(this));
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
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = this.componentContext;
    // A wrapper left from an earlier attach must belong to this same activity; attaching to a
    // different activity fails with this message.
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
