/*
 * Lets Dagger inject VerifySysCheckEnvFragment by declaring a subcomponent typed to that fragment
 * and binding its factory as the generic AndroidInjector.Factory.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysCheckEnvFragment;

import dagger.android.AndroidInjector;

public abstract class VerifySysBasicUiModule_VerifySysCheckEnvFragmentInject {
  private VerifySysBasicUiModule_VerifySysCheckEnvFragmentInject() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VerifySysCheckEnvFragmentSubcomponent.Factory builder);

  /**
   * Extending AndroidInjector with the fragment type fixes which class the subcomponent's inject
   * call accepts.
   */
  public interface VerifySysCheckEnvFragmentSubcomponent extends AndroidInjector<VerifySysCheckEnvFragment> {
    interface Factory extends AndroidInjector.Factory<VerifySysCheckEnvFragment> {
    }
  }
}
