/*
 * Base activity that injects dependencies into HomeActivity through Hilt. A listener added in the
 * constructor calls inject once the activity's context is available. inject casts the component
 * from a lazily built ActivityComponentManager to HomeActivityInjector and passes this activity to
 * it. generatedComponent reads from the same manager, and the default view model factory is
 * wrapped so that Hilt can supply view models.
 */
package com.coloros.melrelio.home;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.coloros.melrelio.common.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_HomeActivity extends BaseActivity implements GeneratedComponentManagerHolder {
   /**
    * Created on first use under lock; volatile makes the unlocked first check in componentManager
    * see a fully constructed manager.
    */
   private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
   private final Object lock = new Object();
   private boolean injected = false;

   Hilt_HomeActivity() {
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
      // Guards against a second injection if inject is reached more than once; the flag is set
      // before injecting.
      if (!this.injected) {
         this.injected = true;
         ((HomeActivityInjector) this.generatedComponent()).inject((HomeActivity) UnsafeCasts.unsafeCast(this));
      }
   }

   private void setupContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_HomeActivity.this.inject();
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
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
