/*
 * Pairs VerifySysMainFragment with its own injector subcomponent and binds that subcomponent's
 * factory, which gives the fragment its injection path.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment;

import dagger.android.AndroidInjector;

public abstract class VerifySysBasicUiModule_VerifySysMainFragmentInject {
  private VerifySysBasicUiModule_VerifySysMainFragmentInject() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VerifySysMainFragmentSubcomponent.Factory builder);

  public interface VerifySysMainFragmentSubcomponent extends AndroidInjector<VerifySysMainFragment> {
    /**
     * The body is empty because the inherited AndroidInjector.Factory create method is all this
     * factory needs.
     */
    interface Factory extends AndroidInjector.Factory<VerifySysMainFragment> {
    }
  }
}
