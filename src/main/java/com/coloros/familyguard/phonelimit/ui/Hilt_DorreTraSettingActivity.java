/*
 * Builds DorreTraSettingActivity's component manager lazily under a lock and injects the activity
 * at most once. The trigger is the context-available callback registered in the constructor, and
 * the component itself is only created when generatedComponent is first called, normally from that
 * inject.
 */
package com.coloros.familyguard.phonelimit.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base for DorreTraSettingActivity: builds the activity's component on first use and injects the
 * activity once its context is available.
 */
public abstract class Hilt_DorreTraSettingActivity extends BaseActivity implements GeneratedComponentManagerHolder {
   /**
    * Null until the first componentManager call; volatile so the double-checked read needs no lock
    * once it is set.
    */
   private volatile ActivityComponentManager activityComponentManager;
   private final Object componentManagerLock = new Object();
   /**
    * Guards inject so later context callbacks or direct calls do not inject twice.
    */
   private boolean injected = false;

   Hilt_DorreTraSettingActivity() {
      // Registered in the constructor so the listener exists before the activity's context is
      // attached.
      this.registerContextListener();
   }

   public final ActivityComponentManager componentManager() {
      if (this.activityComponentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.activityComponentManager == null) {
               this.activityComponentManager = this.createComponentManager();
            }
         }
      }

      return this.activityComponentManager;
   }

   protected void inject() {
      // The component must implement DorreTraSettingActivityInjector, or the cast throws
      // ClassCastException.
      if (!this.injected) {
         this.injected = true;
         ((DorreTraSettingActivityInjector)this.generatedComponent()).inject((DorreTraSettingActivity)UnsafeCasts.unsafeCast(this));
      }

   }

   // Injection runs as soon as the activity's context becomes available.
   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         public void onContextAvailable(Context context) {
            Hilt_DorreTraSettingActivity.this.inject();
         }
      });
   }

   /**
    * Overridable factory; componentManager calls it at most once per activity.
    */
   protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hands ViewModel creation to Hilt's activity factory, which falls back to the default one.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
