/*
 * Declares a Dagger Android subcomponent whose injector fills
 * SelectSupportCountryAreaCodeActivity's fields; the abstract method binds that subcomponent's
 * factory as the activity's AndroidInjector.Factory.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.country.SelectSupportCountryAreaCodeActivity;

import dagger.android.AndroidInjector;

public abstract class VerifySysBasicUiModule_SelectSupportCountryAreaCodeActivity {
  /**
   * The private constructor stops the holder from being created; only its nested declarations are
   * used.
   */
  private VerifySysBasicUiModule_SelectSupportCountryAreaCodeActivity() {
  }

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SelectSupportCountryAreaCodeActivitySubcomponent.Factory builder);

  public interface SelectSupportCountryAreaCodeActivitySubcomponent extends AndroidInjector<SelectSupportCountryAreaCodeActivity> {
    interface Factory extends AndroidInjector.Factory<SelectSupportCountryAreaCodeActivity> {
    }
  }
}
