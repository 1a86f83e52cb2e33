/*
 * Gives ImgBrowserFragment Hilt dependency injection by wrapping its host context, building a
 * fragment component lazily and injecting the subclass when the fragment attaches. Both onAttach
 * overloads call initializeComponentContext before inject, so the wrapped context exists before
 * the component is asked for. getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory all go through the same component, so inflated views and
 * ViewModels are tied to this fragment's bindings.
 */
package com.coloros.familyguard.album;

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

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_ImgBrowserFragment extends Fragment implements GeneratedComponentManagerHolder {
	 	 	  /**
	 	 	   * Written once under componentManagerLock; volatile so the unlocked first read in
	 	 	   * componentManager only ever sees a fully built manager.
	 	 	   */
	 	 	  private volatile FragmentComponentManager componentManagerField;

  private final Object componentManagerLock = new Object();

  /**
   * Stays null until the fragment first has a host context, then is kept and reused for every
   * later getContext call.
   */
  private ContextWrapper componentContext;
  /**
   * Taken from the FragmentGetContextFix flag; when true, getContext keeps returning the wrapper
   * even after super.getContext() becomes null.
   */
  private boolean hasComponentContext;
  /**
   * Lets inject run its body once, even though both onAttach overloads call it.
   */
  private boolean injected = false;

  Hilt_ImgBrowserFragment() {
  }

  private void initializeComponentContext() {
    // Only the first call creates the wrapper, which is why onAttach(Activity) checks that a later
    // attach uses the same activity.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasComponentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Return the {@link FragmentComponentManager} that manages the component.
   */
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: callers after the first skip the lock, and the inner check stops two
    // racing threads from each creating a manager.
    if (componentManagerField == null) {
      synchronized (componentManagerLock) {
        if (componentManagerField == null) {
          componentManagerField = createComponentManager();
        }
      }
    }
    return componentManagerField;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // With no host context and the flag off, this returns null rather than building a wrapper
    // around a null context.
    if (super.getContext() == null && !hasComponentContext) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ImgBrowserFragmentInjector) generatedComponent()).inject(
          (ImgBrowserFragment) UnsafeCasts.unsafeCast(this));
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
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater with a wrapped context ties views inflated for this fragment to its
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The first attach passes because componentContext is still null; a later attach to a
    // different activity fails here, since the existing wrapper still points at the old one.
    Preconditions.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");

    initializeComponentContext();
    inject();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands the superclass factory to Hilt's fragment factory, so ViewModel creation for this
    // fragment goes through its component.
    return DefaultViewModelFactories.getFragmentFactory(this,
        super.getDefaultViewModelProviderFactory());
  }
	}
