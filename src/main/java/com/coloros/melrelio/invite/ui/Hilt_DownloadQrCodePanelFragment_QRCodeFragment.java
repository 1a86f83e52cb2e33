/*
 * Base fragment that injects dependencies into DownloadQrCodePanelFragment.QRCodeFragment through
 * Hilt. On attach it wraps the host context in a ContextWrapper that carries the component, then
 * injects by casting the fragment component to DownloadQrCodeFragmentInjector. getContext returns
 * that same wrapper, and the layout inflater is cloned with a matching one. The component manager
 * is created lazily and shared by generatedComponent and inject. The injected flag limits
 * injection to one pass even though both onAttach overloads call it.
 */
package com.coloros.melrelio.invite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_DownloadQrCodePanelFragment_QRCodeFragment extends Fragment implements GeneratedComponentManagerHolder {
   /**
    * Created on the first attach and then kept; onAttach(Activity) compares the activity it wraps
    * with a new host to detect that the fragment was attached elsewhere.
    */
   private ContextWrapper componentContext;
   /**
    * Taken from Hilt's FragmentGetContextFix flag; when true, getContext keeps returning the
    * cached wrapper even after the host context is gone.
    */
   private boolean hasParentContext;
   private volatile FragmentComponentManager componentManager;
   private final Object lock = new Object();
   private boolean injected = false;

   Hilt_DownloadQrCodePanelFragment_QRCodeFragment() {
   }

   private void initializeComponentContext() {
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   public final FragmentComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized (this.lock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   @Override
   public Context getContext() {
      // While the fragment has no host, returns null, matching Fragment.getContext, unless
      // hasParentContext says to keep handing out the wrapper.
      if (super.getContext() == null && !this.hasParentContext) {
         return null;
      } else {
         this.initializeComponentContext();
         return this.componentContext;
      }
   }

   protected void inject() {
      if (!this.injected) {
         this.injected = true;
         ((DownloadQrCodeFragmentInjector) this.generatedComponent()).inject((DownloadQrCodePanelFragment.QRCodeFragment) UnsafeCasts.unsafeCast(this));
      }
   }

   @Override
   @CallSuper
   public void onAttach(Context context) {
      // Fragment.onAttach(Context) calls onAttach(Activity) when the host has an activity, so that
      // overload has usually already initialized and injected; both calls here are then no-ops.
      super.onAttach(context);
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Cloning with a component-aware context lets views inflated through this inflater reach the
      // fragment's component rather than only the activity's.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   @MainThread
   @CallSuper
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapperContext = this.componentContext;
      boolean sameActivity;
      // On the first attach componentContext is still null, so the check passes. If the fragment
      // later attaches to activity B while the wrapper still points to activity A, sameActivity is
      // false and checkState throws IllegalStateException.
      if (wrapperContext != null && FragmentComponentManager.findActivity(wrapperContext) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }

   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
