/*
 * Base fragment that injects Hilt dependencies into ScheduleNewFragment and hands out a context
 * tied to its component. On attach it wraps the host context once, then injects through
 * ScheduleNewFragmentInjector at most once. getContext and the layout inflater both return that
 * wrapped context, so lookups and views made through them reach the fragment's component. The
 * component manager is built lazily under a lock, and Hilt's fragment factory supplies the default
 * ViewModel factory.
 */
package com.coloros.ocalendar.edit;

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

public abstract class Hilt_ScheduleNewFragment extends Fragment implements GeneratedComponentManagerHolder {

    /**
     * Wrapper around the first host context; built once and never cleared here, which is why
     * onAttach(Activity) checks it still belongs to the new activity.
     */
    private ContextWrapper componentContext;

    /**
     * Read from the host context when the wrapper is built; when true, getContext returns the
     * wrapper even while the fragment has no host context.
     */
    private boolean disableGetContext;

    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    Hilt_ScheduleNewFragment() {
        super();
    }

    private void initializeComponentContext() {
        // Builds the wrapper only on the first call, so later calls keep the first host context.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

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
        // Before attach super.getContext() is null and the flag is still false, so null is
        // returned; once the flag was set true at attach, a later null host context still returns
        // the existing wrapper.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    protected void inject() {
        // Shared by both onAttach overloads, so a fragment reached through both is injected once.
        if (!injected) {
            injected = true;
            ((ScheduleNewFragmentInjector) generatedComponent()).injectScheduleNewFragment((ScheduleNewFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // super.onAttach may call the onAttach(Activity) overload below, which already builds the
        // wrapper and injects; the null check and injected flag make the repeat calls here no-ops.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater so views inflated by this fragment see the component-wrapped context
        // instead of the plain host one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // Fails fast when a wrapper from an earlier attach belongs to another activity, since it
        // is never rebuilt; a first attach, with no wrapper yet, always passes.
        Preconditions.checkState(componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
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
        // Hilt's fragment factory wraps the inherited default factory.
        return DefaultViewModelFactories.getFragmentFactory(this,
                super.getDefaultViewModelProviderFactory());
    }
}
