/*
 * Base class that injects AppLimitSettingFragment through Hilt on top of BasePreferenceFragment.
 * On the first attach, it wraps the host context and then injects itself once through
 * AppLimitSettingFragmentInjector. The component for that step comes from a
 * FragmentComponentManager that is created on demand. Later context reads return that same
 * wrapper, and layout inflation and view-model creation also pass through fragment-bound wrappers.
 * None of these steps resets the cached wrapper or the injected flag.
 */
package com.coloros.melrelio.applimit.ui;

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
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_AppLimitSettingFragment extends BasePreferenceFragment implements
        GeneratedComponentManagerHolder {
    /**
     * Set once from the superclass context on attach, and handed out by getContext from then on.
     */
    private ContextWrapper componentContext;

    /**
     * Result of FragmentGetContextFix.isFragmentGetContextFixDisabled at wrapper creation; it
     * decides whether getContext may still return the wrapper after the superclass context becomes
     * null.
     */
    private boolean hasHiltContext;

    /**
     * Volatile so that threads skipping the lock still see a fully built manager.
     */
    private volatile FragmentComponentManager componentManagerInstance;

    private final Object componentManagerLock = new Object();

    /**
     * Raised before the injector is called, so repeated or overlapping attach calls inject only
     * the first time.
     */
    private boolean injected = false;

    /**
     * Checks without the lock first for speed, then checks again under componentManagerLock so
     * that only one manager is ever stored.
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
     * Hook for supplying another manager; componentManager calls it at most once.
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
     * The component must implement AppLimitSettingFragmentInjector and the object must be an
     * AppLimitSettingFragment, or a ClassCastException follows.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((AppLimitSettingFragmentInjector) generatedComponent())
                    .inject((AppLimitSettingFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // The superclass attach must come first, since initializeComponentContext reads
        // super.getContext().
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Preference views inflated through this clone see a context bound to this fragment and
        // can reach its component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrappedActivity = componentContext;
        // Throws if the stored wrapper belongs to another activity, which stops one fragment
        // instance from being attached to two different activities.
        Preconditions.checkState(wrappedActivity == null
                        || FragmentComponentManager.findActivity(wrappedActivity) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        initializeComponentContext();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory in a Hilt-aware factory, which falls back on the superclass
        // factory as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
