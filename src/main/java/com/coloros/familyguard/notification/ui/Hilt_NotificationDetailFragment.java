/*
 * Gives NotificationDetailFragment its Hilt dependency setup: a lazily built component manager, a
 * context wrapper returned by getContext and used by the layout inflater, member injection when
 * the fragment attaches, and a Hilt-aware ViewModel factory. Attaching drives the order: onAttach
 * first builds the wrapper from the host context, then inject asks the component for a
 * NotificationDetailFragmentInjector and fills the fragment's members.
 */
package com.coloros.familyguard.notification.ui;

import com.coloros.melrelio.notification.ui.NotificationDetailFragmentInjector;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_NotificationDetailFragment extends Fragment implements GeneratedComponentManagerHolder {
   /**
    * Volatile so the unlocked null check in componentManager sees a fully built manager without
    * taking the lock.
    */
   private volatile FragmentComponentManager cachedComponentManager;
   /**
    * Built once from the first attached context and then reused; onAttach(Activity) compares its
    * activity with each later host.
    */
   private ContextWrapper componentContext;
   /**
    * When true, getContext keeps returning the wrapper even after the fragment's own context is
    * gone.
    */
   private boolean componentContextReady;
   private final Object componentManagerLock = new Object();
   private boolean injected = false;

   Hilt_NotificationDetailFragment() {
   }

   /**
    * Needs a non-null host context on its first call; later calls return at once because the
    * wrapper already exists.
    */
   private void initializeComponentContext() {
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.componentContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public final FragmentComponentManager componentManager() {
      if (this.cachedComponentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.cachedComponentManager == null) {
               this.cachedComponentManager = this.createComponentManager();
            }
         }
      }

      return this.cachedComponentManager;
   }

   public Context getContext() {
      // Before the first attach the flag is still false, so this returns null instead of building
      // a wrapper around a null context.
      if (super.getContext() == null && !this.componentContextReady) {
         return null;
      }

      this.initializeComponentContext();
      return this.componentContext;
   }

   protected void inject() {
      // The flag is set before injecting, so a repeated call from the other onAttach overload does
      // nothing. The component must implement NotificationDetailFragmentInjector, or the cast
      // throws ClassCastException.
      if (!this.injected) {
         this.injected = true;
         ((NotificationDetailFragmentInjector)this.generatedComponent()).inject((NotificationDetailFragment)UnsafeCasts.unsafeCast(this));
      }

   }

   @CallSuper
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      this.inject();
   }

   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Views inflated through this inflater get the component wrapper as their context, so Hilt
      // can reach them too.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @CallSuper
   @MainThread
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper currentContext = this.componentContext;
      boolean sameActivity;
      // On the first attach the wrapper is still null and the check passes; a later attach to a
      // different activity makes it false.
      if (currentContext != null && FragmentComponentManager.findActivity(currentContext) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      // Throws IllegalStateException in that case, because the kept wrapper and the injected
      // members belong to the earlier activity.
      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }

   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the default factory so Hilt can build this fragment's ViewModels, with the default
      // factory as the fallback.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
