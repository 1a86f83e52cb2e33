/*
 * A base class that wires SettingsPreferenceFragment into Hilt. Either onAttach overload wraps the
 * host context through FragmentComponentManager and then injects members once, through the
 * component cast to SettingsPreferenceFragmentInjector. The component manager is built lazily and
 * cached. getContext and the layout inflater both hand out the wrapped context, and ViewModels use
 * Hilt's default factory with the superclass factory behind it.
 */
package com.coloros.melrelio.settings.ui;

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

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * This is Hilt preference fragment.
 */
public abstract class Hilt_SettingsPreferenceFragment extends BasePreferenceFragment implements GeneratedComponentManagerHolder {

    /**
     * Volatile, so a thread that reads it outside the lock sees only a fully built manager.
     * componentManager checks it both before and inside the lock, so at most one manager is
     * created.
     */
    private volatile FragmentComponentManager componentManagerCache;
    private final Object componentManagerLock = new Object();

    private ContextWrapper contextWrapper;
    private boolean hasHiltContext;
    /**
     * Set before injecting, so the second onAttach overload or a repeat attach does not inject
     * again.
     */
    private boolean injected = false;

    private void initializeComponentContext() {
        // The wrapper is made only once. hasHiltContext holds whether FragmentGetContextFix is
        // disabled for the first attaching context.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Return this component manager.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManagerCache == null) {
            synchronized (componentManagerLock) {
                if (componentManagerCache == null) {
                    componentManagerCache = createComponentManager();
                }
            }
        }
        return componentManagerCache;
    }

    /**
     * Create a new component manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public Context getContext() {
        // Before any attach, hasHiltContext is false, so this returns null. Once the flag has been
        // read as disabled, a detached fragment still returns the earlier wrapper.
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    /**
     * Inject components.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((SettingsPreferenceFragmentInjector) generatedComponent())
                    .inject((SettingsPreferenceFragment) UnsafeCasts.unsafeCast(this));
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the cloned inflater get the wrapped context, which carries this
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = contextWrapper;
        // The first attach passes because there is no wrapper yet. A later attach must bring the
        // same activity the existing wrapper leads to, or checkState throws.
        Preconditions.checkState((wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity),
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        initializeComponentContext();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory((this),
                super.getDefaultViewModelProviderFactory());
    }
}
