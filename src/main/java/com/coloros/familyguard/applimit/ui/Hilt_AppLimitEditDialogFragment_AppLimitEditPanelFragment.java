/*
 * Base of a Hilt-injected edit panel fragment. On attach it builds, once, a context wrapper bound
 * to the fragment's component, then injects the fragment once by casting that component to
 * AppLimitEditPanelFragmentInjector. The component is held by a FragmentComponentManager created
 * on first request under a lock. Afterwards getContext, the layout inflater and the view-model
 * factory all go through that component, so the wrapper has to exist before inject runs, and both
 * onAttach overloads keep that order.
 */
package com.coloros.familyguard.applimit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.applimit.ui.AppLimitEditPanelFragmentInjector;
import com.coloros.timemanagement.applimit.AbsAppLimitEditDialogFragment;
import model.AppCheckable;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of AppLimitEditDialogFragment.AppLimitEditPanelFragment: injects it through AppLimitEditPanelFragmentInjector when it is attached, gives it a context
 * wrapped for its component and Hilt's view-model factory.
 */
public abstract class Hilt_AppLimitEditDialogFragment_AppLimitEditPanelFragment<T extends AppCheckable, L extends AppCheckable> extends AbsAppLimitEditDialogFragment.AbsAppLimitEditPanelFragment<T, L> implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * Read from the host context when the wrapper is made; it decides whether getContext follows the
   * host's null after detach.
   */
  private boolean disableGetContextFix;

  /**
   * Volatile, so a manager set under the lock is seen whole by threads that read it without
   * locking.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * onAttach(Context) and onAttach(Activity) both call inject, so this keeps the component's
   * inject call to one per fragment instance.
   */
  private boolean injected = false;

  Hilt_AppLimitEditDialogFragment_AppLimitEditPanelFragment() {
    super();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws when a later attach brings a different activity than the one the wrapper holds, since
    // the component was built for the first.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Example: after detach super.getContext() is null; with the fix enabled (flag false) this
    // returns null rather than the old wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((AppLimitEditPanelFragmentInjector) generatedComponent()).inject(UnsafeCasts.<AppLimitEditDialogFragment.AppLimitEditPanelFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory wraps the default one, so view models built for this fragment can
    // receive injected dependencies.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
