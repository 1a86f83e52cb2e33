/*
 * Base activity that wires Hilt injection into ScheduleNewActivity. Its constructor adds a
 * context-available listener, so injection happens as soon as the activity has a context. inject
 * gets the component from an ActivityComponentManager built lazily under a lock, casts it to
 * ScheduleNewActivityInjector and hands this activity over. The default ViewModel factory comes
 * from Hilt's activity factory wrapping the inherited one.
 */
package com.coloros.ocalendar.edit;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ScheduleNewActivity extends BaseActivity implements GeneratedComponentManagerHolder {

    /**
     * Volatile so the double-checked lock in componentManager never exposes a half-built manager
     * to another thread.
     */
    private volatile ActivityComponentManager activityComponentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Set before injecting so repeat listener calls do not inject this activity twice.
     */
    private boolean injected = false;

    Hilt_ScheduleNewActivity() {
        super();
        registerContextListener();
    }

    public final ActivityComponentManager componentManager() {
        if (activityComponentManager == null) {
            synchronized (componentManagerLock) {
                // Re-checked under the lock so racing threads create only one manager.
                if (activityComponentManager == null) {
                    activityComponentManager = createComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((ScheduleNewActivityInjector) generatedComponent()).injectScheduleNewActivity((ScheduleNewActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Creation hook that componentManager calls at most once per instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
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
