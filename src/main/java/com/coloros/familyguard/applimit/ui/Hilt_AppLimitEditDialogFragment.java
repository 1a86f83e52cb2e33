/*
 * Base class that injects AppLimitEditDialogFragment through Hilt while keeping
 * AbsAppLimitEditDialogFragment's behaviour. Attaching creates a single context wrapper and then,
 * one time only, injects the fragment through AppLimitEditDialogFragmentInjector. The component
 * for that injection comes from a FragmentComponentManager that is built on first use. Context
 * reads, layout inflation and view-model creation are routed through objects bound to this
 * fragment so they resolve against its component. The state shared between these calls is the
 * cached wrapper, the context-check flag and the injected flag; no method shown here resets any of
 * them.
 */
package com.coloros.familyguard.applimit.ui;

import com.coloros.melrelio.applimit.ui.AppLimitEditDialogFragmentInjector;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.timemanagement.applimit.AbsAppLimitEditDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import model.AppCheckable;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_AppLimitEditDialogFragment<T extends AppCheckable, L extends AppCheckable> extends
        AbsAppLimitEditDialogFragment<T,
                L> implements GeneratedComponentManagerHolder {
    /**
     * Cached wrapper around the superclass context; once set, it is what getContext hands out,
     * even across later lifecycle calls.
     */
    private ContextWrapper componentContext;

    /**
     * Copied once from FragmentGetContextFix.isFragmentGetContextFixDisabled; when true,
     * getContext keeps returning the cached wrapper even after the superclass context turns null.
     */
    private boolean hasHiltContext;

    /**
     * Volatile so that the unlocked read in componentManager sees a fully published manager.
     */
    private volatile FragmentComponentManager componentManagerInstance;

    private final Object componentManagerLock = new Object();

    /**
     * Marks injection as done; it is raised before the injector runs so that overlapping calls
     * cannot inject twice.
     */
    private boolean injected = false;

    /**
     * Lazily creates the manager: threads that see a non-null value return at once, and the locked
     * recheck lets only the first creator win.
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
     * Subclasses may override this to supply a different manager; it is reached only through
     * componentManager's locked block.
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
     * Needs generatedComponent to implement AppLimitEditDialogFragmentInjector and the runtime
     * type to be AppLimitEditDialogFragment; if either fails, the cast throws.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((AppLimitEditDialogFragmentInjector) generatedComponent())
                    .inject((AppLimitEditDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // Calls super before building the wrapper because the wrapper is made from
        // super.getContext(), which is only set once attached.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a fragment-bound wrapper, so dialog views inflated through
        // it can reach this fragment's component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrappedActivity = componentContext;
        // Rejects a second attach to a different activity: a wrapper that already exists must
        // resolve to the same activity, otherwise checkState throws with the message below.
        Preconditions.checkState(wrappedActivity == null
                        || FragmentComponentManager.findActivity(wrappedActivity) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        initializeComponentContext();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Returns a Hilt-aware factory built around the superclass factory, which is passed in as
        // the delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
