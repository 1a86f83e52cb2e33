/*
 * Abstract base for MemberCardEditActivity that wires Dagger Hilt injection into the activity
 * lifecycle. The constructor registers a context-available listener, and that listener calls
 * inject. inject casts generatedComponent to MemberCardEditActivityInjector and passes the
 * activity to it. generatedComponent comes from componentManager, which builds the manager lazily
 * through createComponentManager under a lock. getDefaultViewModelProviderFactory wraps the
 * superclass factory so view models come from the Hilt activity factory.
 */
package com.coloros.melrelio.member.card;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_MemberCardEditActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    Hilt_MemberCardEditActivity() {
        addContextListener();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock once it is
        // set. The second check inside the lock stops two threads from both creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected void inject() {
        // Setting the flag before injecting makes a repeated context-available callback a no-op,
        // so each instance is injected at most once.
        if (!this.injected) {
            this.injected = true;
            ((MemberCardEditActivityInjector) generatedComponent()).inject((MemberCardEditActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_MemberCardEditActivity.this.inject();
            }
        });
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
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
