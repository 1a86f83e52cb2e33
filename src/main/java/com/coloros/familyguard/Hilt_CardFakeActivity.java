/*
 * Injects a CardFakeActivity once, when its context first becomes available. The constructor
 * registers a listener whose callback runs inject, and inject casts the component that this
 * activity supplies to CardFakeActivityInjector before handing it the activity.
 */
package com.coloros.familyguard;

import com.coloros.melrelio.FakeActivity;
import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_CardFakeActivity extends FakeActivity  {
  /**
   * Set before the injector call, so any later call to inject does nothing.
   */
  private boolean injected2 = false;
  Hilt_CardFakeActivity() {
    super();
    registerOnContextAvailableListener();
  }

  @Override
  protected void inject() {
    if (!injected2) {
      injected2 = true;
      ((CardFakeActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectCardFakeActivity((CardFakeActivity) UnsafeCasts.unsafeCast(this));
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
}
