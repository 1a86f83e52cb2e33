/*
 * Base for the edit dialog fragment that gives it a Hilt-aware context and injects its members on
 * attach. Both onAttach overloads build a context wrapper and then call inject. inject casts the
 * lazily created component to DisabledTimeEditDialogComponent and hands it this fragment, and the
 * injected flag turns any second call into a no-op. getContext, the layout inflater and the
 * default view model factory all route through the same component, so views and view models
 * resolve Hilt bindings.
 */
package com.coloros.melrelio.disabletime.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.timemanagement.disabledtime.AbsDisabledTimeEditDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DisabledTimeEditDialogFragment extends AbsDisabledTimeEditDialogFragment
        implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;

    private boolean hasHiltContext;

    private volatile FragmentComponentManager componentManagerCache;
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Double-checked locking on the volatile field creates the manager at most once, even when
     * threads race on the first call.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManagerCache == null) {
            synchronized (componentLock) {
                if (componentManagerCache == null) {
                    componentManagerCache = createComponentManager();
                }
            }
        }
        return componentManagerCache;
    }

    @Override
    public Context getContext() {
        // Returns null while detached, as a plain fragment would, unless the flag read at the
        // first wrap made hasHiltContext true. In that case the wrapper keeps being returned.
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    private void initializeComponentContext() {
        // Built once and kept. Later attaches reuse the first wrapper, which is why
        // onAttach(Activity) checks that the activity still matches.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this );
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((DisabledTimeEditDialogComponent) generatedComponent())
                    .injectEditDialog(
                            ((DisabledTimeEditDialogFragment) UnsafeCasts.unsafeCast(this)));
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
        // Cloning the inflater into a wrapper lets views inflated by this fragment see the Hilt
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater,  this));
    }

    @CallSuper
    @Override
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapperContext = contextWrapper;
        // Fails when an existing wrapper belongs to a different activity, which is the case of a
        // fragment kept across activity instances.
        dagger.hilt.internal.Preconditions.checkState(
                wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) == activity,  "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initializeComponentContext();
        inject();
    }
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this,
                super.getDefaultViewModelProviderFactory());
    }
}
