/*
 * Base fragment that injects dependencies into InviteByQrCodePanelFragment.QRCodeFragment through
 * Hilt. When attached, it builds a component-carrying ContextWrapper around the host context, then
 * casts the fragment component to InviteByQrCodeFragmentInjector and injects this fragment. The
 * same wrapper is what getContext returns, and the fragment's layout inflater is cloned with a
 * matching wrapper. A lazily created FragmentComponentManager supplies the component to both
 * generatedComponent and inject. An injected flag keeps injection to one pass across the two
 * onAttach overloads.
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

public abstract class Hilt_InviteByQrCodePanelFragment_QRCodeFragment extends Fragment implements GeneratedComponentManagerHolder {
   /**
    * Built once, on the first attach, from the host context; onAttach(Activity) uses the activity
    * inside it to detect a reattach to a different host.
    */
   private ContextWrapper componentContext;
   /**
    * Mirrors Hilt's FragmentGetContextFix setting; true means getContext keeps returning the
    * wrapper after the fragment loses its host.
    */
   private boolean hasParentContext;
   private volatile FragmentComponentManager componentManager;
   private final Object lock = new Object();
   private boolean injected = false;

   Hilt_InviteByQrCodePanelFragment_QRCodeFragment() {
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
      // Returns null when detached, as Fragment.getContext does, unless hasParentContext keeps the
      // old wrapper available.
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
         ((InviteByQrCodeFragmentInjector) this.generatedComponent()).inject((InviteByQrCodePanelFragment.QRCodeFragment) UnsafeCasts.unsafeCast(this));
      }
   }

   @Override
   @CallSuper
   public void onAttach(Context context) {
      // The superclass call dispatches to onAttach(Activity) when the host has an activity, so
      // initialization and injection have usually already happened by the next two lines.
      super.onAttach(context);
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Views inflated with this cloned inflater get a context tied to the fragment's component,
      // not only the activity's.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   @MainThread
   @CallSuper
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapperContext = this.componentContext;
      boolean sameActivity;
      // The first attach finds componentContext null and passes. A later attach to activity B,
      // while the wrapper still refers to activity A, makes sameActivity false, and checkState
      // throws IllegalStateException.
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
