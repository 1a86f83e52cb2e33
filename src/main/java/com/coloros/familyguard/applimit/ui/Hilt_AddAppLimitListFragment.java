/*
 * Base class that connects AddAppLimitListFragment to Hilt dependency injection on top of
 * AbsAddAppLimitListFragment. On attach it builds a context wrapper once, then fetches the
 * component from a lazily created FragmentComponentManager and injects itself through
 * AddAppLimitListFragmentInjector one time. The getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory methods all go through wrappers tied to this fragment. As a
 * result, code that reads the context, inflates views or builds view models sees this fragment's
 * component. The cached wrapper and the injected flag are only ever set here, never cleared.
 */
package com.coloros.familyguard.applimit.ui;

import com.coloros.melrelio.applimit.ui.AddAppLimitListFragmentInjector;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.timemanagement.applimit.AbsAddAppLimitListFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import model.AppCheckable;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_AddAppLimitListFragment<T extends AppCheckable, L extends AppCheckable> extends
        AbsAddAppLimitListFragment<T, L> implements GeneratedComponentManagerHolder {
    /**
     * Built once by initializeComponentContext from the superclass context, then returned by
     * getContext for the rest of the fragment's life.
     */
    private ContextWrapper componentContext;

    /**
     * Stores what FragmentGetContextFix.isFragmentGetContextFixDisabled returned when the wrapper
     * was built; while it is false, getContext yields null whenever the superclass context is
     * null.
     */
    private boolean hasHiltContext;

    /**
     * Volatile so that a manager published by one thread is seen by others without taking the
     * lock.
     */
    private volatile FragmentComponentManager componentManagerInstance;

    private final Object componentManagerLock = new Object();

    /**
     * Set before the injector call, so a second onAttach, or a re-entrant call, injects nothing
     * more.
     */
    private boolean injected = false;

    /**
     * Double-checked locking: the outer check skips the lock once the manager exists, and the
     * inner check stops two racing threads from each creating one.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManagerInstance == null) {
            synchronized (componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    @Override
    public Context getContext() {
        // A detached fragment reports no context unless the checker allows it
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    /**
     * Overridable factory; componentManager calls it at most once per fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Precondition: generatedComponent must implement AddAppLimitListFragmentInjector and this
     * object must really be an AddAppLimitListFragment, otherwise the casts throw
     * ClassCastException.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((AddAppLimitListFragmentInjector) generatedComponent())
                    .inject((AddAppLimitListFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // Super runs first so the host context exists before the wrapper is built from it; if both
        // onAttach overloads run in one attach, the guards turn the second pass into a no-op.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater over a wrapper bound to this fragment, so views inflated with it
        // reach the fragment's component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrappedActivity = componentContext;
        // Fails if a wrapper already exists for a different activity, for example when one
        // fragment instance is attached to a second activity after the first.
        Preconditions.checkState(wrappedActivity == null
                        || FragmentComponentManager.findActivity(wrappedActivity) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        initializeComponentContext();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so view models requested here can come from Hilt, with the
        // superclass factory handed on as the delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
