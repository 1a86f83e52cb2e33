/*
 * Binds an injector subcomponent to VerifySystemBasicMainActivity, so Dagger Android can inject
 * the activity's dependencies through the factory declared here.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity;

import dagger.android.AndroidInjector;

public abstract class VerifySysBasicUiModule_VerifySystemBasicMainActivity {
  private VerifySysBasicUiModule_VerifySystemBasicMainActivity() {
  }

  /**
   * This method has no body; Dagger reads it as a binding from the subcomponent factory to the
   * wildcard factory type.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VerifySystemBasicMainActivitySubcomponent.Factory builder);

  public interface VerifySystemBasicMainActivitySubcomponent extends AndroidInjector<VerifySystemBasicMainActivity> {
    interface Factory extends AndroidInjector.Factory<VerifySystemBasicMainActivity> {
    }
  }
}
