package com.coloros.melrelio.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BaseActivity;

import hiltsupport.ActivityCasts;
import hiltsupport.ComponentManagerHolder;
import hiltviewmodel.HiltViewModelFactories;

/**
 * Base class for AboutActivity. It injects the activity's members through AboutActivityInjector.
 */
public abstract class Hilt_AboutActivity extends BaseActivity implements ComponentManagerHolder {
    /**
     * Created lazily. The volatile field and double-checked lock ensure only one instance is ever
     * made.
     */
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    Hilt_AboutActivity() {
        super();
        // Registered in the constructor so injection runs as soon as the activity's context
        // becomes available.
        registerContextListener();
    }

    public final dagger.hilt.android.internal.managers.a_2 componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    protected void inject() {
        // Keeps injection to a single run even if the context listener fires again.
        if (!injected) {
            // The flag is set before the call, so an injection that throws is not retried.
            injected = true;
            ((AboutActivityInjector) generatedComponent()).inject((AboutActivity) ActivityCasts.cast(this));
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

    /**
     * ViewModels are built through Hilt's factory, which wraps the activity's default factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.forActivity(
                this, super.getDefaultViewModelProviderFactory());
    }
}
