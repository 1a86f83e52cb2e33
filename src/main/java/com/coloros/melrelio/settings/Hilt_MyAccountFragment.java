/*
 * Base preference fragment that gives its subclass Hilt injection and a component-aware context.
 * On attach it wraps the host context in a ContextWrapper tied to this fragment, then injects
 * members once through a lazily built FragmentComponentManager. getContext() and
 * onGetLayoutInflater() hand out that wrapper instead of the plain context, so views and lookups
 * reach the fragment's component. The wrapper is built only once and kept across attachments, so
 * the Activity overload of onAttach checks that a re-attach targets the same activity.
 */
package com.coloros.melrelio.settings;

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

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_MyAccountFragment extends BasePreferenceFragment
        implements GeneratedComponentManagerHolder {

    private ContextWrapper componentContext;

    /** When set, getContext() builds the component context even if super has no context. */
    private boolean hasContext;

    /**
     * volatile for the double-checked creation in componentManager().
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    private void initializeComponentContext() {
        // The wrapper is created on the first call only; the wrapper and the flag read below stay
        // fixed for the fragment's lifetime.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records the Hilt library flag checked here; when it is set, getContext() keeps
            // returning the wrapper even after super reports no context.
            hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public Context getContext() {
        // While super has no context (for example before attach), null is returned unless the flag
        // is set, in which case the wrapper from an earlier attach is returned.
        if (super.getContext() == null && !hasContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((MyAccountFragmentInjector) generatedComponent()).inject((MyAccountFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The inflater is cloned with a wrapper, so views it inflates get a context linked to this
        // fragment's component.
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return superLayoutInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // The wrapper and injection follow the super call, so fields are filled by the time
        // onAttach returns to the subclass.
        super.onAttach(context);
        initializeComponentContext();
        // Fragment.onAttach(Context) also calls onAttach(Activity) when hosted in an activity, so
        // inject runs from both paths; the injected flag makes the second call a no-op.
        inject();
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // A null wrapper means this is the first attach; otherwise the kept wrapper must resolve
        // to this same activity, because it cannot be rebound to a new one.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        initializeComponentContext();
        inject();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so this fragment's ViewModels can be created by Hilt.
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
