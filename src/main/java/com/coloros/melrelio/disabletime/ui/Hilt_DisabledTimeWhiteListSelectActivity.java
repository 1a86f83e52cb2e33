/*
 * Base for the whitelist selection activity. A context-available listener, registered in the
 * constructor, triggers a one-time injection through DisabledTimeWhiteListSelectActivityComponent,
 * so fields are filled during creation. The component manager is created lazily and shared by
 * generatedComponent and injection. The default view model factory is wrapped so Hilt bindings
 * apply.
 */
package com.coloros.melrelio.disabletime.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_DisabledTimeWhiteListSelectActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager activityComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    Hilt_DisabledTimeWhiteListSelectActivity(){
        registerContextListener();
    }

    /**
     * Double-checked locking on the volatile field ensures only one manager is ever created.
     */
    public final ActivityComponentManager componentManager() {
        if (activityComponentManager == null) {
            synchronized (componentLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this );
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        // The flag stops a second context callback from injecting twice. The cast expects the
        // runtime type to be DisabledTimeWhiteListSelectActivity.
        if (!injected) {
            injected = true;
            ((DisabledTimeWhiteListSelectActivityComponent) generatedComponent()).injectWhiteListActivity(
                    ((DisabledTimeWhiteListSelectActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Delegates to Hilt's activity factory, which falls back to the default factory for view
        // models it does not bind.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this,
                super.getDefaultViewModelProviderFactory());
    }
}
