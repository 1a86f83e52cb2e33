/*
 * Base class that connects AppLimitSettingActivity to Hilt on top of BaseActivity. The constructor
 * registers a context-available listener. When that listener fires, the activity gets its
 * component from a lazily built ActivityComponentManager and injects itself through
 * AppLimitSettingActivityInjector, only once. View models requested from the activity are created
 * through a Hilt-aware factory.
 */
package com.coloros.familyguard.applimit.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_AppLimitSettingActivity extends BaseActivity implements
        GeneratedComponentManagerHolder {
    /**
     * Created under componentManagerLock on first use; volatile so that the unlocked check in
     * componentManager sees the published value.
     */
    private volatile ActivityComponentManager componentManagerInstance;

    private final Object componentManagerLock = new Object();

    /**
     * Keeps inject to a single run even if the context-available callback fires more than once.
     */
    private boolean injected = false;

    /**
     * Package-private, so only subclasses in this package can extend it; registering here means
     * the listener is in place before any context becomes available.
     */
    Hilt_AppLimitSettingActivity() {
        super();
        registerOnContextAvailableListener();
    }

    public final ActivityComponentManager componentManager() {
        if (componentManagerInstance == null) {
            synchronized (componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The casts require the component to implement AppLimitSettingActivityInjector and the object
     * to be an AppLimitSettingActivity.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((AppLimitSettingActivityInjector) generatedComponent())
                    .inject((AppLimitSettingActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerOnContextAvailableListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
