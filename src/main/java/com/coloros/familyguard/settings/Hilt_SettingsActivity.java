/*
 * Base class for an activity that gets its members injected by Hilt once its context first becomes
 * available. The constructor registers a context-available listener that calls inject(). inject()
 * asks generatedComponent() for the component, which componentManager() builds lazily under a
 * lock, and passes the activity to that component's inject method. ViewModels are created by the
 * factory Hilt wraps around the default one.
 */
package com.coloros.familyguard.settings;

import com.coloros.melrelio.settings.SettingsActivityInjector;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_SettingsActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * volatile so a thread that skips the lock still sees a fully built manager once another
     * thread has assigned it.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    Hilt_SettingsActivity() {
        super();
        // Registered in the constructor so the listener exists before the activity's context
        // becomes available; that event triggers the single injection.
        registerContextListener();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check inside the lock keeps two racing threads from each building a
                // manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before the call, so later context callbacks skip injection even if
            // this one threw.
            injected = true;
            ((SettingsActivityInjector) generatedComponent()).inject((SettingsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Injects this activity once its context becomes available.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
