/*
 * Injects LoginActivity's dependencies through Hilt once the activity has a context. The
 * constructor registers a context-available listener that calls injectActivity. injectActivity
 * takes the activity component from a lazily created ActivityComponentManager, casts it to
 * LoginActivityInjector and injects this activity, at most once per instance. The default
 * ViewModel factory is also wrapped so that Hilt can supply view models.
 */
package com.coloros.familyguard.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LoginActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked read in componentManager() sees a fully constructed
     * instance.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    // Flag that indicates if Hilt injection has occurred.
    private boolean injected = false;

    Hilt_LoginActivity() {
        super();
        // Registered in the constructor so injection runs as soon as the context becomes available
        // during creation, before subclass code can reach injected fields.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Protected so a subclass can supply a different manager, which componentManager() then
     * creates lazily.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Double-checked locking: the second null check inside the lock stops two racing threads
        // from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected void injectActivity() {
        // The flag is set before injecting, so a repeated context-available callback cannot inject
        // the same fields a second time.
        if (!injected) {
            injected = true;
            ((LoginActivityInjector) generatedComponent()).injectLoginActivity((LoginActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's view model factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
