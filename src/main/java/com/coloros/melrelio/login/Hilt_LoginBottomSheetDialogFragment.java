/*
 * Supplies Hilt injection to LoginBottomSheetDialogFragment through an abstract superclass. When
 * the fragment attaches, the host context is wrapped in a ContextWrapper tied to the fragment's
 * component, and inject() runs once, casting the generated component from the lazily created
 * FragmentComponentManager to LoginBottomSheetDialogFragmentInjector. getContext returns that
 * wrapper, and the layout inflater is cloned into a similar wrapper, so code reaching a context
 * through the fragment or its inflated views reaches the fragment's component.
 */
package com.coloros.melrelio.login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LoginBottomSheetDialogFragment extends COUIBottomSheetDialogFragment implements
    GeneratedComponentManager {
  /**
   * Built on the first attach and then reused; later calls to initializeComponentContext keep this
   * first wrapper.
   */
  private ContextWrapper contextWrapper;

  private boolean injected = false;

  Hilt_LoginBottomSheetDialogFragment() {}

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read from the host context once, together with the wrapper, and then consulted by
      // getContext.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Lazily creates the component manager with double-checked locking.
   */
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

  @Override
  public Context getContext() {
    // When the fragment has no base context and the flag is off, null is returned; with the flag
    // on, it falls through and returns the wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((LoginBottomSheetDialogFragmentInjector) generatedComponent()).inject((LoginBottomSheetDialogFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning keeps the inflater's settings while giving inflated views a context that leads back
    // to this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  @Deprecated
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A wrapper from an earlier attach must belong to the same activity; attaching to a different
    // one fails with this message.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    // Both onAttach overloads inject, and the injected flag keeps the second call from injecting
    // again.
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
