/*
 * Dagger factory that supplies the class name string from
 * DisabledTimeWhiteAppSelectViewModelClassName.
 */
package com.coloros.melrelio.disabletime.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DisabledTimeWhiteAppSelectViewModelNameProvider implements Factory<String> {
  @Override
  public String get() {
    return providesClasNaming();
  }

  /**
   * Static, so component code can call it without an instance; checkNotNullFromProvides throws if
   * the name were null.
   */
  public static String providesClasNaming() {
    return Preconditions.checkNotNullFromProvides(
        DisabledTimeWhiteAppSelectViewModelClassName
            .getClassName());
  }
}
