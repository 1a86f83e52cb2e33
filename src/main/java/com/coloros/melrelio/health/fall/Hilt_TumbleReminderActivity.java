/*
 * Base activity that injects dependencies into TumbleReminderActivity through Hilt. The
 * constructor registers a listener, so injection runs when the activity's context becomes
 * available. inject then gets the activity component from a lazily created
 * ActivityComponentManager and casts it to TumbleReminderActivityInjector. That same manager backs
 * generatedComponent, and the default view model factory is wrapped so that Hilt-provided view
 * models can be created.
 */
package com.coloros.melrelio.health.fall;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.familyguard.health.fall.TumbleReminderActivityInjector;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_TumbleReminderActivity extends BaseActivity implements GeneratedComponentManagerHolder {
   /**
    * volatile so that the double-checked creation in componentManager hands other threads a fully
    * built manager; the second null check inside the lock stops two threads from each creating
    * one.
    */
   private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
   private final Object lock = new Object();
   private boolean injected = false;

   Hilt_TumbleReminderActivity() {
      this.setupContextListener();
   }

   public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized (this.lock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   protected void inject() {
      // The flag turns repeat calls into no-ops, so fields are injected at most once per instance
      // even if the context listener fires again.
      if (!this.injected) {
         this.injected = true;
         ((TumbleReminderActivityInjector) this.generatedComponent()).inject((TumbleReminderActivity) UnsafeCasts.unsafeCast(this));
      }
   }

   private void setupContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_TumbleReminderActivity.this.inject();
         }
      });
   }

   protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
      return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's factory handles view models it knows about and passes the rest to the factory from
      // the superclass.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
